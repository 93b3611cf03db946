/*
 * Moves the app's model objects in and out of SQLite rows, with a PageType value picking both the
 * table and the Java class on every data call. Writes go through toContentValues or
 * toContentValuesList, which turn an object into column values and leave out the id column. Reads
 * go through readRow, which builds an object from the current cursor row and copies that row's id
 * into one of its fields. That id field is the key updateRow, updateRows and deleteRow later match
 * on, so objects should come from a read before they are changed or removed. createTable holds the
 * schema used both on first creation and by ensureTable.
 */
package com.telrodor.simplitecapp.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galtalor.Tiles.MobileSync.MobileSyncSettings;
import com.telrodor.simplitecapp.AntivirusEntry;
import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.NotificationState;
import com.telrodor.simplitecapp.PendingNotification;
import com.telrodor.simplitecapp.CPU.CpuData;
import com.telrodor.simplitecapp.CPU.CpuTimes;
import com.telrodor.simplitecapp.Tiles.AndroidSystemBooster.ProcessTally;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.messages.CouplingItem;

import java.util.ArrayList;

/**
 * Keeps all app data in one SQLite database of seven tables, chosen per call by PageType. Each
 * public operation opens the database, does its work and closes it again; the operations of one
 * helper run one at a time, since they share its connection. The retryCount argument
 * counts total attempts: after a failure it is decremented, and the call repeats only while it
 * stays above zero and the wait returns true. For example, 3 allows the first try plus two
 * retries, and 1 allows no retry at all.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this number with the one stored in the database file. A higher
     * value makes it run onUpgrade on the next open, and onUpgrade here wipes every table, so
     * raising it discards all stored data.
     */
    private static final int DATABASE_VERSION = 42;
    /**
     * Name of the database file in the app's private database folder. Changing it makes the helper
     * open a fresh, empty file and leaves the old one in place.
     */
    private static final String DATABASE_NAME = "simpliDatabase";
    private int status = -1;

    /**
     * A null cursor factory selects the platform's default cursors. The file is not opened here;
     * SQLiteOpenHelper opens it, and calls onCreate or onUpgrade if needed, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file is first created, and again from onUpgrade. Only
     * MOBILESYNCSETTINGS, MAINTABLE and MOBILECLEAN get a seed row inside createTable; the other
     * four tables start empty.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        createTable(database, PageType.MOBILESYNCSETTINGS);
        createTable(database, PageType.CPUDATA);
        createTable(database, PageType.APPLIST);
        createTable(database, PageType.PROCESSRESTARTLIST);
        createTable(database, PageType.NEWSFEED);
        createTable(database, PageType.MAINTABLE);
        createTable(database, PageType.MOBILECLEAN);
    }

    /**
     * The old and new version numbers are ignored. Any upgrade drops the tables and rebuilds them,
     * so stored rows do not survive a version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS mobilesync_settings");
        // This table is removed if present, but onCreate does not create it again.
        database.execSQL("DROP TABLE IF EXISTS mobilesync_enc_blob");
        database.execSQL("DROP TABLE IF EXISTS cpu_service_data");
        database.execSQL("DROP TABLE IF EXISTS applist");
        database.execSQL("DROP TABLE IF EXISTS process_restart_list");
        database.execSQL("DROP TABLE IF EXISTS newsfeeds");
        database.execSQL("DROP TABLE IF EXISTS main_table");
        database.execSQL("DROP TABLE IF EXISTS mobileclean");
        // Rebuilds the schema and puts the seed rows back, leaving the database as on a fresh
        // install.
        this.onCreate(database);
    }

    /**
     * Takes a raw table name, not a PageType, so the caller must pass one of the names used in
     * createTable. Returns true when the table holds at least one row. A failed query yields false
     * with no retry; only a failure to open the database goes through the retry path.
     */
    public synchronized boolean hasRows(String table, int retryCount) {
        SQLiteDatabase database = null;
        boolean result = false;

        try {
            database = this.getReadableDatabase();
            Cursor cursor = null;

            try {
                // The table name is joined into the SQL text because a bound parameter cannot name
                // a table. A name that is not a table makes rawQuery throw, and the catch below
                // handles it.
                cursor = database.rawQuery("SELECT * FROM " + table, null);

                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        result = true;
                    }

                    cursor.close();
                }
            } catch (Exception e1) {
                this.closeQuietly(database);
                e1.printStackTrace();
            }
        } catch (Exception e2) {
            // Opening the database failed: wait briefly and retry while attempts remain.
            this.closeQuietly(database);
            --retryCount;

            if (retryCount > 0) {
                boolean waited = AppUtils.waitWhileAlive(500, 125);

                if (waited) {
                    result = this.hasRows(table, retryCount);
                }
            }
        }

        // Runs on both success and failure. After a recursive retry the connection is usually
        // closed already, and closeQuietly skips a database that is not open.
        this.closeQuietly(database);
        return result;
    }

    /**
     * Creates the table for pageType if sqlite_master does not list it, and returns true when the
     * table exists afterwards. It returns false only when the attempts run out. For example, with
     * retryCount 1 a failed open ends at false with no wait.
     */
    public synchronized boolean ensureTable(PageType pageType, int retryCount) {
        SQLiteDatabase database = null;
        boolean result = true;

        try {
            // A readable database is enough for the existence check. It is still used for CREATE
            // TABLE and for the seed insert, because getReadableDatabase normally returns the same
            // writable connection when the disk allows it.
            database = this.getReadableDatabase();
            String table = "";

            // The names in this switch must match createTable. A PageType left out here leaves
            // table empty, which tableExists never finds, so createTable would run on every call.
            switch (pageType) {
                case MOBILESYNCSETTINGS:
                    table = "mobilesync_settings";
                    break;
                case CPUDATA:
                    table = "cpu_service_data";
                    break;
                case APPLIST:
                    table = "applist";
                    break;
                case PROCESSRESTARTLIST:
                    table = "process_restart_list";
                    break;
                case NEWSFEED:
                    table = "newsfeeds";
                    break;
                case MAINTABLE:
                    table = "main_table";
                    break;
                case MOBILECLEAN:
                    table = "mobileclean";
                    break;
            }

            if (!this.tableExists(database, table)) {
                // The method returns at once after creating, so the closeQuietly call at the end
                // is not reached on this path.
                this.createTable(database, pageType);
                return true;
            }
        } catch (Exception e1) {
            this.closeQuietly(database);
            // Same retry budget as the other methods. The recursive call starts from a freshly
            // opened database, because closeQuietly just closed this one.
            --retryCount;
            if (retryCount <= 0) {
                return false;
            }

            boolean waited = AppUtils.waitWhileAlive(500, 125);

            if (waited) {
                result = this.ensureTable(pageType, retryCount);
            }
        }

        this.closeQuietly(database);
        return result;
    }

    /**
     * Removes the row whose id equals the key the object carries and returns how many rows went.
     * That is 1 when a match was found, or 0 when none was found, when every attempt failed, or
     * when the wait declined a retry. The object must be the class matching pageType, or the cast
     * throws and the failure is handled by the retry path.
     */
    public synchronized int deleteRow(Object object, PageType pageType, int retryCount) {
        int result = 0;
        SQLiteDatabase database = null;

        try {
            database = this.getWritableDatabase();

            switch (pageType) {
                case MOBILESYNCSETTINGS:
                    result = database.delete("mobilesync_settings", "settingsId=?", new String[]{String.valueOf(((MobileSyncSettings) object).getId())});
                    break;
                case CPUDATA:
                    result = database.delete("cpu_service_data", "dataId=?", new String[]{String.valueOf(((CpuData) object).getId())});
                    break;
                case APPLIST:
                    result = database.delete("applist", "appId=?", new String[]{String.valueOf(((AntivirusEntry) object).getId())});
                    break;
                case PROCESSRESTARTLIST:
                    // ProcessTally keeps its row id in the category field, because readRow fills
                    // that field from processRestartId.
                    result = database.delete("process_restart_list", "processRestartId=?", new String[]{String.valueOf(((ProcessTally) object).getCategory())});
                    break;
                case NEWSFEED:
                    // PendingNotification's notificationId holds newsfeedId, set by readRow.
                    result = database.delete("newsfeeds", "newsfeedId=?", new String[]{String.valueOf(((PendingNotification) object).getNotificationId())});
                    break;
                case MAINTABLE:
                    // CleanupStats keeps its row id in progress, because readRow fills progress
                    // from mainId.
                    result = database.delete("main_table", "mainId=?", new String[]{String.valueOf(((CleanupStats) object).getProgress())});
                    break;
                case MOBILECLEAN:
                    result = database.delete("mobileclean", "mobileCleanTableId=?", new String[]{String.valueOf(((CouplingItem) object).getId())});
            }
        } catch (Exception e1) {
            this.closeQuietly(database);
            --retryCount;
            if (retryCount > 0) {
                boolean waited = AppUtils.waitWhileAlive(500, 125);

                if (waited) {
                    result = this.deleteRow(object, pageType, retryCount);
                }
            }
        }

        this.closeQuietly(database);
        return result;
    }

    /**
     * Adds one new row built from the object. SQLite assigns the id because the values carry none,
     * and the new id is not written back to the object. To get an object that updateRow or
     * deleteRow can match, read it back with selectAll.
     */
    public synchronized void insert(Object object, PageType pageType, int retryCount) {
        SQLiteDatabase database = null;

        try {
            database = this.getWritableDatabase();
            // The same retryCount is passed on, so a failure inside insertValues draws on the same
            // budget of attempts as a failure to open here.
            this.insertValues(database, object, pageType, retryCount);
        } catch (Exception e1) {
            this.closeQuietly(database);
            --retryCount;
            if (retryCount > 0) {
                boolean waited = AppUtils.waitWhileAlive(500, 125);

                if (waited) {
                    this.insert(object, pageType, retryCount);
                }
            }
        }

        this.closeQuietly(database);
    }

    /**
     * Does the insert on a database the caller already opened, and does not close it. Both insert
     * and createTable use it; createTable runs inside onCreate, where the helper's own connection
     * must not be reopened.
     */
    private void insertValues(SQLiteDatabase database, Object object, PageType pageType, int retryCount) {
        try {
            // The values hold no id column, so the AUTOINCREMENT key gives the row the next id. In
            // an empty new table that id is 1.
            ContentValues values = this.toContentValues(object, pageType);

            switch (pageType) {
                case MOBILESYNCSETTINGS:
                    // The second argument is SQLite's null-column hack: if the values were empty,
                    // this column would be set to NULL so that a row can still be inserted.
                    // SQLiteDatabase.insert reports a failed insert through its return value
                    // rather than by throwing, and that return value is ignored here.
                    database.insert("mobilesync_settings", "settingsId", values);
                    break;
                case CPUDATA:
                    database.insert("cpu_service_data", "dataId", values);
                    break;
                case APPLIST:
                    database.insert("applist", "appId", values);
                    break;
                case PROCESSRESTARTLIST:
                    database.insert("process_restart_list", "processRestartId", values);
                    break;
                case NEWSFEED:
                    database.insert("newsfeeds", "newsfeedId", values);
                    break;
                case MAINTABLE:
                    database.insert("main_table", "mainId", values);
                    break;
                case MOBILECLEAN:
                    database.insert("mobileclean", "mobileCleanTableId", values);
            }
        } catch (Exception e1) {
            // This catch mostly sees failures from building the values, such as a wrong object
            // class for pageType or a null NotificationState.
            --retryCount;

            if (retryCount > 0) {
                boolean waited = AppUtils.waitWhileAlive(500, 125);

                if (waited) {
                    // The retry goes through the public insert. That call opens and closes a
                    // connection of its own; the database passed in stays with the caller.
                    this.insert(object, pageType, retryCount);
                }
            }
        }
    }

    /**
     * Overwrites every mapped column of the row matched by the object's key and returns the number
     * of rows changed. The id column is not part of the values, so a row's key never changes. An
     * object that was never inserted, or one carrying a stale id, updates nothing and returns 0.
     */
    public synchronized int updateRow(Object object, PageType pageType, int retryCount) {
        int result = 0;
        SQLiteDatabase database = null;

        try {
            database = this.getWritableDatabase();
            // Built before the switch, so a wrong object class or a null field can fail here,
            // before any table is touched.
            ContentValues values = this.toContentValues(object, pageType);

            switch (pageType) {
                case MOBILESYNCSETTINGS:
                    result = database.update("mobilesync_settings", values, "settingsId=?", new String[]{String.valueOf(((MobileSyncSettings) object).getId())});
                    break;
                case CPUDATA:
                    result = database.update("cpu_service_data", values, "dataId=?", new String[]{String.valueOf(((CpuData) object).getId())});
                    break;
                case APPLIST:
                    result = database.update("applist", values, "appId=?", new String[]{String.valueOf(((AntivirusEntry) object).getId())});
                    break;
                case PROCESSRESTARTLIST:
                    result = database.update("process_restart_list", values, "processRestartId=?", new String[]{String.valueOf(((ProcessTally) object).getCategory())});
                    break;
                case NEWSFEED:
                    result = database.update("newsfeeds", values, "newsfeedId=?", new String[]{String.valueOf(((PendingNotification) object).getNotificationId())});
                    break;
                case MAINTABLE:
                    result = database.update("main_table", values, "mainId=?", new String[]{String.valueOf(((CleanupStats) object).getProgress())});
                    break;
                case MOBILECLEAN:
                    result = database.update("mobileclean", values, "mobileCleanTableId=?", new String[]{String.valueOf(((CouplingItem) object).getId())});
            }
        } catch (Exception e1) {
            this.closeQuietly(database);
            --retryCount;
            if (retryCount > 0) {
                boolean waited = AppUtils.waitWhileAlive(500, 125);

                if (waited) {
                    result = this.updateRow(object, pageType, retryCount);
                }
            }
        }

        this.closeQuietly(database);
        return result;
    }

    /**
     * Updates many rows of one table inside one transaction, so the whole batch is kept or none of
     * it is. An empty list commits an empty transaction.
     */
    public synchronized void updateRows(ArrayList objects, PageType pageType, int retryCount) {
        SQLiteDatabase database = null;

        try {
            database = this.getWritableDatabase();
            // beginTransaction starts an exclusive transaction, so other connections cannot write
            // until endTransaction runs in the finally block below.
            database.beginTransaction();
            // Positions line up with the input: entry i holds the values for objects.get(i), and
            // the loops below rely on that.
            ArrayList valuesList = this.toContentValuesList(objects, pageType);

            try {
                switch (pageType) {
                    case MOBILESYNCSETTINGS:
                        // Each update is matched by the object's own key, so an object whose id
                        // has no row changes nothing and the batch goes on.
                        for (int i = 0; i < objects.size(); ++i) {
                            MobileSyncSettings settings = (MobileSyncSettings) objects.get(i);
                            database.update("mobilesync_settings", (ContentValues) valuesList.get(i), "settingsId=?", new String[]{String.valueOf(settings.getId())});
                        }
                        break;
                    case MOBILECLEAN:
                        for (int i = 0; i < objects.size(); ++i) {
                            CouplingItem settings = (CouplingItem) objects.get(i);
                            database.update("mobileclean", (ContentValues) valuesList.get(i), "mobileCleanTableId=?", new String[]{String.valueOf(settings.getId())});
                        }
                    break;
                    case CPUDATA:
                        for (int i = 0; i < objects.size(); ++i) {
                            CpuData data = (CpuData) objects.get(i);
                            database.update("cpu_service_data", (ContentValues) valuesList.get(i), "dataId=?", new String[]{String.valueOf(data.getId())});
                        }
                        break;
                    case APPLIST:
                        for (int i = 0; i < objects.size(); ++i) {
                            AntivirusEntry entry = (AntivirusEntry) objects.get(i);
                            database.update("applist", (ContentValues) valuesList.get(i), "appId=?", new String[]{String.valueOf(entry.getId())});
                        }
                        break;
                    case PROCESSRESTARTLIST:
                        for (int i = 0; i < objects.size(); ++i) {
                            ProcessTally tally = (ProcessTally) objects.get(i);
                            database.update("process_restart_list", (ContentValues) valuesList.get(i), "processRestartId=?", new String[]{String.valueOf(tally.getCategory())});
                        }
                        break;
                    case NEWSFEED:
                        for (int i = 0; i < objects.size(); ++i) {
                            PendingNotification notification = (PendingNotification) objects.get(i);
                            database.update("newsfeeds", (ContentValues) valuesList.get(i), "newsfeedId=?", new String[]{String.valueOf(notification.getNotificationId())});
                        }
                        break;
                    case MAINTABLE:
                        for (int i = 0; i < objects.size(); ++i) {
                            CleanupStats stats = (CleanupStats) objects.get(i);
                            database.update("main_table", (ContentValues) valuesList.get(i), "mainId=?", new String[]{String.valueOf(stats.getProgress())});
                        }
                }

                // Reached only if no update threw. For example, with three objects where the
                // second update throws, this line is skipped, endTransaction rolls back the first
                // update as well, and the error is only printed. That inner catch swallows the
                // error, so the outer retry does not run.
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Commits if setTransactionSuccessful ran and rolls back otherwise. It must run
                // before the database is closed, which is why it sits in a finally block.
                database.endTransaction();
            }

            valuesList.clear();
        } catch (Exception ex) {
            this.closeQuietly(database);
            --retryCount;
            if (retryCount > 0) {
                boolean interrupted = AppUtils.waitWhileAlive(500, 125);

                if (interrupted) {
                    this.updateRows(objects, pageType, retryCount);
                }
            }
        }

        this.closeQuietly(database);
    }

    /**
     * Not synchronized and returns nothing itself. It builds an ObjectQueryTask for a whole-table
     * read of pageType and passes the bus to the task's start, leaving the database work to that
     * task.
     */
    public void loadAll(final MainThreadBus resultBus, PageType pageType, int step) {
        ObjectQueryTask task = new ObjectQueryTask(this, QueryType.GETALLOBJECTSFROMTABLE, pageType, step);
        task.start(resultBus);
    }

    /**
     * Reads every row of the pageType's table, in cursor order, and turns each row into an object
     * through readRow. The result is null when the table is empty or the database could not be
     * opened, so callers must treat null as "nothing".
     */
    public synchronized ArrayList selectAll(PageType pageType, int retryCount) {
        SQLiteDatabase database = null;
        ArrayList result = null;

        try {
            // Opening is kept apart from the query, so only an open failure takes this retry path.
            // It returns null once attempts run out or the wait returns false.
            database = this.getReadableDatabase();
        } catch (Exception ex) {
            this.closeQuietly(database);
            --retryCount;
            if (retryCount > 0) {
                boolean interrupted = AppUtils.waitWhileAlive(500, 125);

                if (interrupted) {
                    return this.selectAll(pageType, retryCount);
                }
            }

            return null;
        }

        try {
            String table = "";

            // The table names must match createTable and the other switches in this class.
            switch (pageType) {
                case MOBILESYNCSETTINGS:
                    table = "mobilesync_settings";
                    break;
                case CPUDATA:
                    table = "cpu_service_data";
                    break;
                case APPLIST:
                    table = "applist";
                    break;
                case PROCESSRESTARTLIST:
                    table = "process_restart_list";
                    break;
                case NEWSFEED:
                    table = "newsfeeds";
                    break;
                case MAINTABLE:
                    table = "main_table";
                    break;
                case MOBILECLEAN:
                    table = "mobileclean";
                    break;
            }

            // The table name is joined into the SQL text because SQL parameters cannot stand for
            // table names. It always comes from the switch above.
            Cursor cursor = database.rawQuery("SELECT * FROM " + table, null);

            if (cursor != null) {
                // An empty table returns null rather than an empty list, so null stands for both
                // "no rows" and "failed".
                if (cursor.getCount() > 0) {
                    result = new ArrayList();

                    try {
                        // moveToNext starts before the first row, so the loop visits every row
                        // once. If readRow throws partway through, the finally block closes the
                        // cursor and the list already holds the rows read so far.
                        while (cursor.moveToNext()) {
                            Object object = this.readRow(cursor, pageType);
                            result.add(object);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                else {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            // When the query or readRow fails, the error is printed and result goes back
            // unchanged. That is null if it failed before the list existed, or a partly filled
            // list if it failed while reading rows.
            try {
                this.closeQuietly(database);
                ex.printStackTrace();
            } catch (Exception ex2) {
                this.closeQuietly(database);
                --retryCount;
                if (retryCount > 0) {
                    boolean interrupted = AppUtils.waitWhileAlive(500, 125);

                    if (interrupted) {
                        result = this.selectAll(pageType, retryCount);
                    }
                }
            }
        }

        this.closeQuietly(database);
        return result;
    }

    /**
     * Returns the cpu_service_data row whose appName equals name, as a CpuData, or null when no
     * row matches or the database cannot be opened. Only an open failure is retried.
     */
    public synchronized CpuData findCpuDataByAppName(String name, int retryCount) {
        SQLiteDatabase database = null;
        CpuData result = null;

        try {
            database = this.getReadableDatabase();
        } catch (Exception ex) {
            this.closeQuietly(database);
            --retryCount;
            if (retryCount > 0) {
                boolean interrupted = AppUtils.waitWhileAlive(500, 125);

                if (interrupted) {
                    return this.findCpuDataByAppName(name, retryCount);
                }
            }

            return null;
        }

        try {
            // The name is bound as a parameter rather than joined into the SQL. String.valueOf
            // turns a null name into the text "null", so a null argument searches for that literal
            // value.
            Cursor cursor = database.rawQuery("SELECT * FROM cpu_service_data WHERE appName = ?", new String[]{String.valueOf(name)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Only the first matching row is read. The query has no ORDER BY, so if
                    // several rows share one appName, which row comes first is not fixed.
                    cursor.moveToNext();
                    result = (CpuData) this.readRow(cursor, PageType.CPUDATA);

                    cursor.close();
                }
                else {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            try {
                this.closeQuietly(database);
                ex.printStackTrace();
            } catch (Exception e) {
                this.closeQuietly(database);
                --retryCount;
                if (retryCount > 0) {
                    boolean interrupted = AppUtils.waitWhileAlive(500, 125);

                    if (interrupted) {
                        result = this.findCpuDataByAppName(name, retryCount);
                    }
                }
            }
        }

        this.closeQuietly(database);
        return result;
    }

    /**
     * Removes the named table and all its rows. Nothing here recreates it; a later ensureTable
     * call rebuilds it through createTable, and the seed row is put back only for the three seeded
     * types.
     */
    public synchronized void dropTable(String table, int retryCount) {
        SQLiteDatabase database = null;

        try {
            database = this.getWritableDatabase();

            // tableExists runs on this same open connection before the drop, so it only reads
            // sqlite_master and does not reopen anything.
            if (this.tableExists(database, table)) {
                database.execSQL("DROP TABLE IF EXISTS " + table);
            }
        } catch (Exception e) {
            this.closeQuietly(database);
            --retryCount;
            if (retryCount > 0) {
                boolean interrupted = AppUtils.waitWhileAlive(500, 125);

                if (interrupted) {
                    this.dropTable(table, retryCount);
                }
            }
        }

        this.closeQuietly(database);
    }

    /**
     * Looks up tableName in sqlite_master, SQLite's own schema table, with the name bound as a
     * parameter. It uses the caller's connection and leaves it open. Exceptions are not caught
     * here but are passed to the calling method's retry path.
     */
    private boolean tableExists(SQLiteDatabase database, String tableName) {
        boolean result = false;
        Cursor cursor = database.rawQuery("SELECT * FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{String.valueOf(tableName)});

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                result = true;
            }

            cursor.close();
        }

        return result;
    }

    /**
     * Runs on the connection it is given. The three seeded types insert their default row with
     * insertValues; a retry there would go through insert, which opens a connection of its own. IF
     * NOT EXISTS keeps an existing table as it is, but the seed insert after it still runs, so
     * calling this for an existing seeded table adds one more default row.
     */
    private void createTable(SQLiteDatabase database, PageType pageType) {
        if (pageType == PageType.MOBILECLEAN) {
            // The declared types follow SQLite's affinity rules: BOOLEAN and LONG get NUMERIC
            // affinity and FLOAT gets REAL. Booleans from ContentValues are stored as 1 or 0, and
            // readRow turns them back with getInt > 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS mobileclean (mobileCleanTableId INTEGER PRIMARY KEY AUTOINCREMENT, macAddress TEXT, allow BOOLEAN, ask BOOLEAN);");
            // In the new table this default CouplingItem becomes row id 1, holding the values its
            // no-argument constructor sets.
            this.insertValues(database, new CouplingItem(), PageType.MOBILECLEAN, 5);
        }
        else if (pageType == PageType.MOBILESYNCSETTINGS) {
            database.execSQL("CREATE TABLE IF NOT EXISTS mobilesync_settings (settingsId INTEGER PRIMARY KEY AUTOINCREMENT, actionState BOOLEAN, serverName TEXT, serverIp TEXT, videoState BOOLEAN, musicState BOOLEAN, pictureState BOOLEAN, sdCardState BOOLEAN, lastUseDate LONG, powerSuiteFound BOOLEAN);");
            this.insertValues(database, new MobileSyncSettings(), PageType.MOBILESYNCSETTINGS, 5);
        } else if (pageType == PageType.CPUDATA) {
            // Starts empty; rows appear only through insert.
            database.execSQL("CREATE TABLE IF NOT EXISTS cpu_service_data (dataId INTEGER PRIMARY KEY AUTOINCREMENT, appName TEXT, cpuTime LONG, systemCpuTime LONG, lastCpuTime LONG, cpuAdaptTime LONG, averageInstallationCpuTime FLOAT, averageInstallationCounter LONG, averageRestartCpuTime FLOAT, averageRestartCounter LONG, chargingCpuTime LONG, chargingTotalCpuTime LONG, activeCpuTime FLOAT, lastMinuteActiveCpuTime FLOAT, lastMinuteActiveSystemCpuTime FLOAT, lastTimestamp LONG, timestamp LONG, chargingBatteryLevel FLOAT, chargingTimestamp LONG);");
        } else if (pageType == PageType.APPLIST) {
            database.execSQL("CREATE TABLE IF NOT EXISTS applist (appId INTEGER PRIMARY KEY AUTOINCREMENT, appCategory TEXT, appName TEXT, packageName TEXT);");
        } else if (pageType == PageType.PROCESSRESTARTLIST) {
            database.execSQL("CREATE TABLE IF NOT EXISTS process_restart_list (processRestartId INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT, maxValue INTEGER);");
        } else if (pageType == PageType.NEWSFEED) {
            database.execSQL("CREATE TABLE IF NOT EXISTS newsfeeds (newsfeedId INTEGER PRIMARY KEY AUTOINCREMENT, newsfeedHash TEXT, title TEXT, nId INTEGER, text TEXT, btnText TEXT, btnTextColor INTEGER, btnColor INTEGER, url TEXT, imageUrl TEXT, image BLOB, endDate TEXT, actionDate LONG, actionState INTEGER);");
        } else if (pageType == PageType.MAINTABLE) {
            database.execSQL("CREATE TABLE IF NOT EXISTS main_table (mainId INTEGER PRIMARY KEY AUTOINCREMENT, isCheckerActive BOOLEAN, isChromeCheckerActive BOOLEAN, boostCount INTEGER, cleanDownloadCount INTEGER, cleanCacheCount INTEGER, cleanPrivacyCount INTEGER, crashCount LONG, isRatingShown BOOLEAN, lastAppVersion TEXT, boostWidgetCount INTEGER, cleanWidgetCount INTEGER, lastNewsfeedCheck LONG, lastAppUsage LONG, lastFileTransfer LONG, reportAnalyticsData BOOLEAN, campaign TEXT);");
            // The default CleanupStats row gets mainId 1. readRow later puts that id into its
            // progress field, and that field is what updateRow matches on.
            this.insertValues(database, new CleanupStats(), PageType.MAINTABLE, 5);
        }
    }

    /**
     * Closes only a connection that is still open, and prints any error instead of throwing. That
     * lets every method call it on both the failure and normal paths, even with a null database or
     * one a recursive retry already closed.
     */
    private void closeQuietly(SQLiteDatabase database) {
        try {
            if (database != null && database.isOpen()) {
                database.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one object from the row the cursor is on; the caller must have moved the cursor onto
     * a row first. Every column name here must match createTable. A missing name makes
     * getColumnIndex return -1, and reading at -1 throws, which turns into a failed read in the
     * caller. Returns null for a pageType not listed.
     */
    private Object readRow(Cursor cursor, PageType pageType) {
        Object result = null;
        if (pageType == PageType.MOBILECLEAN) {
            // Boolean columns come back as integers: stored true is 1, and 1 > 0 gives true.
            result = new CouplingItem(cursor.getInt(cursor.getColumnIndex("mobileCleanTableId")),
                    cursor.getString(cursor.getColumnIndex("macAddress")),
                    cursor.getInt(cursor.getColumnIndex("allow")) > 0,
                    cursor.getInt(cursor.getColumnIndex("ask")) > 0
                    );
        }
        else if (pageType == PageType.MOBILESYNCSETTINGS) {
            result = new MobileSyncSettings(cursor.getInt(cursor.getColumnIndex("settingsId")),
                    cursor.getInt(cursor.getColumnIndex("actionState")) > 0,
                    cursor.getString(cursor.getColumnIndex("serverName")),
                    cursor.getString(cursor.getColumnIndex("serverIp")),
                    cursor.getInt(cursor.getColumnIndex("videoState")) > 0,
                    cursor.getInt(cursor.getColumnIndex("musicState")) > 0,
                    cursor.getInt(cursor.getColumnIndex("pictureState")) > 0,
                    cursor.getInt(cursor.getColumnIndex("sdCardState")) > 0,
                    cursor.getLong(cursor.getColumnIndex("lastUseDate")),
                    cursor.getInt(cursor.getColumnIndex("powerSuiteFound")) > 0
            );
        } else if (pageType == PageType.CPUDATA) {
            // The flat cpu_service_data row is split across two objects. The id, appName and
            // charging battery level and timestamp go on CpuData, and the remaining timing columns
            // go on a nested CpuTimes, the same split toContentValues writes from.
            CpuData cpuData = new CpuData();
            cpuData.setId(cursor.getInt(cursor.getColumnIndex("dataId")));
            cpuData.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
            cpuData.setChargingBatteryLevel(cursor.getFloat(cursor.getColumnIndex("chargingBatteryLevel")));
            cpuData.setChargingTimestamp(cursor.getLong(cursor.getColumnIndex("chargingTimestamp")));
            CpuTimes cpuTimesData = new CpuTimes();
            cpuTimesData.setCpuTime(cursor.getLong(cursor.getColumnIndex("cpuTime")));
            cpuTimesData.setSystemCpuTime(cursor.getLong(cursor.getColumnIndex("systemCpuTime")));
            cpuTimesData.setLastCpuTime(cursor.getLong(cursor.getColumnIndex("lastCpuTime")));
            cpuTimesData.setCpuAdaptTime(cursor.getLong(cursor.getColumnIndex("cpuAdaptTime")));
            cpuTimesData.setAverageInstallationCpuTime(cursor.getFloat(cursor.getColumnIndex("averageInstallationCpuTime")));
            cpuTimesData.setAverageInstallationCounter(cursor.getLong(cursor.getColumnIndex("averageInstallationCounter")));
            cpuTimesData.setAverageRestartCpuTime(cursor.getFloat(cursor.getColumnIndex("averageRestartCpuTime")));
            cpuTimesData.setAverageRestartCounter(cursor.getLong(cursor.getColumnIndex("averageRestartCounter")));
            cpuTimesData.setChargingCpuTime(cursor.getLong(cursor.getColumnIndex("chargingCpuTime")));
            cpuTimesData.setChargingTotalCpuTime(cursor.getLong(cursor.getColumnIndex("chargingTotalCpuTime")));
            cpuTimesData.setActiveCpuTime(cursor.getFloat(cursor.getColumnIndex("activeCpuTime")));
            cpuTimesData.setLastMinuteActiveCpuTime(cursor.getFloat(cursor.getColumnIndex("lastMinuteActiveCpuTime")));
            cpuTimesData.setLastMinuteActiveSystemCpuTime(cursor.getFloat(cursor.getColumnIndex("lastMinuteActiveSystemCpuTime")));
            cpuTimesData.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
            cpuTimesData.setLastTimestamp(cursor.getLong(cursor.getColumnIndex("lastTimestamp")));
            cpuData.setCpuTimes(cpuTimesData);
            result = cpuData;
        } else if (pageType == PageType.APPLIST) {
            AntivirusEntry entry = new AntivirusEntry();
            entry.setId(cursor.getInt(cursor.getColumnIndex("appId")));
            entry.setAppCategory(cursor.getString(cursor.getColumnIndex("appCategory")));
            entry.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
            entry.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
            result = entry;
        } else if (pageType == PageType.PROCESSRESTARTLIST) {
            ProcessTally tally = new ProcessTally();
            // The row id goes into category, which is the key deleteRow, updateRow and updateRows
            // use for this type.
            tally.setCategory(cursor.getInt(cursor.getColumnIndex("processRestartId")));
            tally.setLabel(cursor.getString(cursor.getColumnIndex("packageName")));
            tally.setCount(cursor.getInt(cursor.getColumnIndex("maxValue")));
            result = tally;
        } else if (pageType == PageType.NEWSFEED) {
            // Each column is paired with the same field that toContentValues writes into it. For
            // example, btnTextColor is read into retryCount and written from getRetryCount, so a
            // value makes the round trip unchanged.
            PendingNotification notification = new PendingNotification();
            notification.setNotificationId(cursor.getInt(cursor.getColumnIndex("newsfeedId")));
            notification.setBody(cursor.getString(cursor.getColumnIndex("newsfeedHash")));
            notification.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            notification.setIconResId(cursor.getInt(cursor.getColumnIndex("nId")));
            notification.setPath(cursor.getString(cursor.getColumnIndex("text")));
            notification.setMimeType(cursor.getString(cursor.getColumnIndex("btnText")));
            notification.setRetryCount(cursor.getInt(cursor.getColumnIndex("btnTextColor")));
            notification.setMaxRetries(cursor.getInt(cursor.getColumnIndex("btnColor")));
            notification.setChannel(cursor.getString(cursor.getColumnIndex("url")));
            notification.setExtra(cursor.getString(cursor.getColumnIndex("imageUrl")));
            notification.setThumbnail(cursor.getBlob(cursor.getColumnIndex("image")));
            notification.setLocalPath(cursor.getString(cursor.getColumnIndex("endDate")));
            notification.setCreatedAt(cursor.getLong(cursor.getColumnIndex("actionDate")));
            // actionState holds the enum's ordinal. An ordinal of 2 comes back as the third
            // NotificationState constant, so reordering the enum changes what stored rows mean,
            // and a value past the last constant throws.
            notification.setState(NotificationState.values()[cursor.getInt(cursor.getColumnIndex("actionState"))]);
            result = notification;
        } else if (pageType == PageType.MAINTABLE) {
            CleanupStats stats = new CleanupStats();
            // The row id goes into progress, which is the key used for this type when updating or
            // deleting.
            stats.setProgress(cursor.getInt(cursor.getColumnIndex("mainId")));
            stats.setEnabled(cursor.getInt(cursor.getColumnIndex("isCheckerActive")) > 0);
            stats.setActive(cursor.getInt(cursor.getColumnIndex("isChromeCheckerActive")) > 0);
            stats.setBoostCount(cursor.getInt(cursor.getColumnIndex("boostCount")));
            stats.setDownloadCount(cursor.getInt(cursor.getColumnIndex("cleanDownloadCount")));
            stats.setCacheCount(cursor.getInt(cursor.getColumnIndex("cleanCacheCount")));
            stats.setPrivacyCount(cursor.getInt(cursor.getColumnIndex("cleanPrivacyCount")));
            stats.setTicks(cursor.getLong(cursor.getColumnIndex("crashCount")));
            stats.setPaused(cursor.getInt(cursor.getColumnIndex("isRatingShown")) > 0);
            stats.setLabel(cursor.getString(cursor.getColumnIndex("lastAppVersion")));
            stats.setDismissCount(cursor.getInt(cursor.getColumnIndex("boostWidgetCount")));
            stats.setSkipCount(cursor.getInt(cursor.getColumnIndex("cleanWidgetCount")));
            stats.setStartTime(cursor.getLong(cursor.getColumnIndex("lastNewsfeedCheck")));
            stats.setEndTime(cursor.getLong(cursor.getColumnIndex("lastAppUsage")));
            stats.setTimestamp(cursor.getLong(cursor.getColumnIndex("lastFileTransfer")));
            stats.setAutoClean(cursor.getInt(cursor.getColumnIndex("reportAnalyticsData")) > 0);
            stats.setMessage(cursor.getString(cursor.getColumnIndex("campaign")));
            result = stats;
        }

        return result;
    }

    /**
     * Turns one object into column values for insert or update. The id column is never included,
     * so inserts get a fresh key and updates keep the old one. Returns null for a pageType not
     * listed. The object must be the class the pageType expects, or the cast throws.
     */
    private ContentValues toContentValues(Object object, PageType pageType) {
        ContentValues values = null;
        if (pageType == PageType.MOBILECLEAN) {
            values = new ContentValues();
            CouplingItem item = (CouplingItem) object;
            // The macAddress column is filled from getName, and allow and ask from isPermitted and
            // isEnabled; readRow passes those columns back in the same order to the CouplingItem
            // constructor.
            values.put("macAddress", ((CouplingItem) object).getName());
            values.put("allow", item.isPermitted());
            values.put("ask", item.isEnabled());
        }
        else if (pageType == PageType.MOBILESYNCSETTINGS) {
            values = new ContentValues();
            MobileSyncSettings settings = (MobileSyncSettings) object;
            values.put("actionState", settings.isActionState());
            values.put("serverName", settings.getServerName());
            values.put("serverIp", settings.getServerIp());
            values.put("videoState", settings.isVideoState());
            values.put("musicState", settings.isMusicState());
            values.put("pictureState", settings.isPictureState());
            values.put("sdCardState", settings.isSdCardState());
            values.put("lastUseDate", settings.getLastUseDate());
            values.put("powerSuiteFound", settings.isPowerSuiteFound());
        } else if (pageType == PageType.CPUDATA) {
            values = new ContentValues();
            CpuData data = (CpuData) object;
            values.put("appName", data.getAppName());
            CpuTimes cpuTimes = data.getCpuTimes();

            // A CpuData without CpuTimes still gets every timing column, filled from a fresh
            // CpuTimes' default values, instead of failing on null.
            if (cpuTimes == null) {
                cpuTimes = new CpuTimes();
            }

            values.put("cpuTime", cpuTimes.getCpuTime());
            values.put("systemCpuTime", cpuTimes.getSystemCpuTime());
            values.put("lastCpuTime", cpuTimes.getLastCpuTime());
            values.put("cpuAdaptTime", cpuTimes.getCpuAdaptTime());
            values.put("averageInstallationCpuTime", cpuTimes.getAverageInstallationCpuTime());
            values.put("averageInstallationCounter", cpuTimes.getAverageInstallationCounter());
            values.put("averageRestartCpuTime", cpuTimes.getAverageRestartCpuTime());
            values.put("averageRestartCounter", cpuTimes.getAverageRestartCounter());
            values.put("chargingCpuTime", cpuTimes.getChargingCpuTime());
            values.put("chargingTotalCpuTime", cpuTimes.getChargingTotalCpuTime());
            values.put("activeCpuTime", cpuTimes.getActiveCpuTime());
            values.put("lastMinuteActiveCpuTime", cpuTimes.getLastMinuteActiveCpuTime());
            values.put("lastMinuteActiveSystemCpuTime", cpuTimes.getLastMinuteActiveSystemCpuTime());
            values.put("lastTimestamp", cpuTimes.getLastTimestamp());
            values.put("timestamp", cpuTimes.getTimestamp());
            values.put("chargingBatteryLevel", data.getChargingBatteryLevel());
            values.put("chargingTimestamp", data.getChargingTimestamp());
        } else if (pageType == PageType.APPLIST) {
            values = new ContentValues();
            AntivirusEntry entry = (AntivirusEntry) object;
            values.put("appCategory", entry.getAppCategory());
            values.put("appName", entry.getAppName());
            values.put("packageName", entry.getPackageName());
        } else if (pageType == PageType.PROCESSRESTARTLIST) {
            values = new ContentValues();
            ProcessTally tally = (ProcessTally) object;
            values.put("packageName", tally.getLabel());
            values.put("maxValue", tally.getCount());
        } else if (pageType == PageType.NEWSFEED) {
            values = new ContentValues();
            PendingNotification notification = (PendingNotification) object;
            values.put("newsfeedHash", notification.getBody());
            values.put("title", notification.getTitle());
            values.put("nId", notification.getIconResId());
            values.put("text", notification.getPath());
            values.put("btnText", notification.getMimeType());
            values.put("btnTextColor", notification.getRetryCount());
            values.put("btnColor", notification.getMaxRetries());
            values.put("url", notification.getChannel());
            values.put("imageUrl", notification.getExtra());
            values.put("image", notification.getThumbnail());
            values.put("endDate", notification.getLocalPath());
            values.put("actionDate", notification.getCreatedAt());
            // Stored as the ordinal that readRow turns back with values(). A null state throws
            // here and fails the whole write.
            values.put("actionState", notification.getState().ordinal());
        } else if (pageType == PageType.MAINTABLE) {
            values = new ContentValues();
            CleanupStats stats = (CleanupStats) object;
            values.put("isCheckerActive", stats.isEnabled());
            values.put("isChromeCheckerActive", stats.isActive());
            values.put("boostCount", stats.getBoostCount());
            values.put("cleanDownloadCount", stats.getDownloadCount());
            values.put("cleanCacheCount", stats.getCacheCount());
            values.put("cleanPrivacyCount", stats.getPrivacyCount());
            values.put("crashCount", stats.getTicks());
            values.put("isRatingShown", stats.isPaused());
            values.put("lastAppVersion", stats.getLabel());
            values.put("boostWidgetCount", stats.getDismissCount());
            values.put("cleanWidgetCount", stats.getSkipCount());
            values.put("lastNewsfeedCheck", stats.getStartTime());
            values.put("lastAppUsage", stats.getEndTime());
            values.put("lastFileTransfer", stats.getEndTime());
            values.put("reportAnalyticsData", stats.isAutoClean());
            values.put("campaign", stats.getMessage());
        }

        return values;
    }

    /**
     * Builds one values entry per item, in input order, using the same column mapping as
     * toContentValues; a change to one mapping must be made in both places. An empty list, or a
     * pageType not listed, gives an empty list.
     */
    private ArrayList toContentValuesList(ArrayList items, PageType pageType) {
        ArrayList valuesList = new ArrayList();

        if (pageType == PageType.MOBILECLEAN) {
            for (Object object : items) {
                ContentValues values = new ContentValues();
                CouplingItem item = (CouplingItem) object;
                values.put("macAddress", item.getName());
                values.put("allow", item.isPermitted());
                values.put("ask", item.isEnabled());
                valuesList.add(values);
            }
        }
        else if (pageType == PageType.MOBILESYNCSETTINGS) {
            for (Object object : items) {
                ContentValues values = new ContentValues();
                MobileSyncSettings settings = (MobileSyncSettings) object;
                values.put("actionState", settings.isActionState());
                values.put("serverName", settings.getServerName());
                values.put("serverIp", settings.getServerIp());
                values.put("videoState", settings.isVideoState());
                values.put("musicState", settings.isMusicState());
                values.put("pictureState", settings.isPictureState());
                values.put("sdCardState", settings.isSdCardState());
                values.put("lastUseDate", settings.getLastUseDate());
                values.put("powerSuiteFound", settings.isPowerSuiteFound());
                valuesList.add(values);
            }
        } else if (pageType == PageType.CPUDATA) {
            for (Object object : items) {
                ContentValues values = new ContentValues();
                CpuData data = (CpuData) object;
                values.put("appName", data.getAppName());
                CpuTimes cpuTimes = data.getCpuTimes();

                if (cpuTimes == null) {
                    cpuTimes = new CpuTimes();
                }

                values.put("cpuTime", cpuTimes.getCpuTime());
                values.put("systemCpuTime", cpuTimes.getSystemCpuTime());
                values.put("lastCpuTime", cpuTimes.getLastCpuTime());
                values.put("cpuAdaptTime", cpuTimes.getCpuAdaptTime());
                values.put("averageInstallationCpuTime", cpuTimes.getAverageInstallationCpuTime());
                values.put("averageInstallationCounter", cpuTimes.getAverageInstallationCounter());
                values.put("averageRestartCpuTime", cpuTimes.getAverageRestartCpuTime());
                values.put("averageRestartCounter", cpuTimes.getAverageRestartCounter());
                values.put("chargingCpuTime", cpuTimes.getChargingCpuTime());
                values.put("chargingTotalCpuTime", cpuTimes.getChargingTotalCpuTime());
                values.put("activeCpuTime", cpuTimes.getActiveCpuTime());
                values.put("lastMinuteActiveCpuTime", cpuTimes.getLastMinuteActiveCpuTime());
                values.put("lastMinuteActiveSystemCpuTime", cpuTimes.getLastMinuteActiveSystemCpuTime());
                values.put("lastTimestamp", cpuTimes.getLastTimestamp());
                values.put("timestamp", cpuTimes.getTimestamp());
                values.put("chargingBatteryLevel", data.getChargingBatteryLevel());
                values.put("chargingTimestamp", data.getChargingTimestamp());
                valuesList.add(values);
            }
        } else if (pageType == PageType.APPLIST) {
            for (Object object : items) {
                ContentValues values = new ContentValues();
                AntivirusEntry entry = (AntivirusEntry) object;
                values.put("appCategory", entry.getAppCategory());
                values.put("appName", entry.getAppName());
                values.put("packageName", entry.getPackageName());
                valuesList.add(values);
            }
        } else if (pageType == PageType.PROCESSRESTARTLIST) {
            for (Object object : items) {
                ContentValues values = new ContentValues();
                ProcessTally tally = (ProcessTally) object;
                values.put("packageName", tally.getLabel());
                values.put("maxValue", tally.getCount());
                valuesList.add(values);
            }
        } else if (pageType == PageType.NEWSFEED) {
            for (Object object : items) {
                ContentValues values = new ContentValues();
                PendingNotification notification = (PendingNotification) object;
                values.put("newsfeedHash", notification.getBody());
                values.put("title", notification.getTitle());
                values.put("nId", notification.getIconResId());
                values.put("text", notification.getPath());
                values.put("btnText", notification.getMimeType());
                values.put("btnTextColor", notification.getRetryCount());
                values.put("btnColor", notification.getMaxRetries());
                values.put("url", notification.getChannel());
                values.put("imageUrl", notification.getExtra());
                values.put("image", notification.getThumbnail());
                values.put("endDate", notification.getLocalPath());
                values.put("actionDate", notification.getCreatedAt());
                values.put("actionState", notification.getState().ordinal());
                valuesList.add(values);
            }
        } else if (pageType == PageType.MAINTABLE) {
            for (Object object : items) {
                ContentValues values = new ContentValues();
                CleanupStats stats = (CleanupStats) object;
                values.put("isCheckerActive", stats.isEnabled());
                values.put("isChromeCheckerActive", stats.isActive());
                values.put("boostCount", stats.getBoostCount());
                values.put("cleanDownloadCount", stats.getDownloadCount());
                values.put("cleanCacheCount", stats.getCacheCount());
                values.put("cleanPrivacyCount", stats.getPrivacyCount());
                values.put("crashCount", stats.getTicks());
                values.put("isRatingShown", stats.isPaused());
                values.put("lastAppVersion", stats.getLabel());
                values.put("boostWidgetCount", stats.getDismissCount());
                values.put("cleanWidgetCount", stats.getSkipCount());
                values.put("lastNewsfeedCheck", stats.getStartTime());
                values.put("lastAppUsage", stats.getEndTime());
                values.put("lastFileTransfer", stats.getEndTime());
                values.put("reportAnalyticsData", stats.isAutoClean());
                values.put("campaign", stats.getMessage());
                valuesList.add(values);
            }
        }

        // The caller updateRows indexes this list in step with its input, so it holds exactly one
        // entry per item for the seven listed types.
        return valuesList;
    }
}
