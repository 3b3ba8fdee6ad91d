/*
 * Opens the app's SQLite database through OrmLite and exposes one DAO for Entity rows keyed by
 * Integer. The schema version is 2, and table configuration comes from the raw ormlite_config
 * resource. onCreate creates the Entity table, and getDao() caches the DAO on first use.
 */
package app.device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import data.model.Entity;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import com.ralbetia.systemtable.R;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public DatabaseHelper(final Context context, final String databaseName) {
        super(context, databaseName, null, 2, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, Entity.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrows unchecked so that a failed table creation aborts opening rather than
            // leaving the database without its table.
            throw new RuntimeException(e);
        }
    }

    /**
     * A version change leaves existing tables exactly as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Not implemented.
    }

    /**
     * Null until the first getDao() call; its creation is not synchronized.
     */
    Dao<Entity, Integer> dao = null;

    public Dao<Entity, Integer> getDao() throws SQLException {
        if (dao == null)
            dao = getDao(Entity.class);

        return dao;
    }
}
