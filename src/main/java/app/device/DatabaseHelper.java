package app.device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import data.model.Entity;

import c.d.a.b.l;

import com.ralbetia.systemtable.R;

import java.sql.SQLException;

public class DatabaseHelper extends c.d.a.a.f.a_2 {

    public DatabaseHelper(final Context context, final String databaseName) {
        // Passes schema version 2 and the ormlite_config raw resource to the superclass.
        super(context, databaseName, null, 2, R.raw.ormlite_config);
    }

    @Override
    public void a(SQLiteDatabase database, c.d.a.h.c_2 connectionSource) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            c.d.a.i.f.a(connectionSource, Entity.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            // Wrapping lets the checked SQLException escape an override that cannot declare it, so
            // creation fails loudly.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void a(SQLiteDatabase database, c.d.a.h.c_2 connectionSource, int oldVersion, int newVersion) {
        // Not implemented.
    }

    l<Entity, Integer> dao = null;

    /**
     * Created on the first call and reused afterwards.
     */
    public l<Entity, Integer> getDao() {
        if (dao == null)
            dao = b(Entity.class);

        return dao;
    }
}
