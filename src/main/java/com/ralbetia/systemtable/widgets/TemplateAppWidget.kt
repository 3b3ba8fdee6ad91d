package com.ralbetia.systemtable.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.ralbetia.systemtable.R

/**
 * Home-screen widget showing one line of text: the given one, or appwidget_text when the system
 * updates it.
 */
class TemplateAppWidget(private val text: String? = null) : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.template_app_widget)
            views.setTextViewText(R.id.appwidget_text, text ?: context.getString(R.string.appwidget_text))
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
