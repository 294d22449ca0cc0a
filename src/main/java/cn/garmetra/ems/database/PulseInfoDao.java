/*
 * Maps PulseInfo objects to the PULSE_INFO table for greenDAO's AbstractDao, storing all nine
 * fields as nullable text. The table has no primary key column, so the key type is Void and every
 * key hook returns null or false. Loading or deleting by key therefore has nothing to match, and
 * rows are reached through queries on the Properties columns. Binding and reading follow the same
 * ordinal rule as PartPulseDao: the bind index is the ordinal plus one, and the cursor column is
 * offset plus the ordinal.
 */
package cn.garmetra.ems.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.garmetra.ems.model.PulseInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PULSE_INFO".
*/
public class PulseInfoDao extends AbstractDao<PulseInfo, Void> {

    /**
     * Must match the table name written out in createTable and dropTable, which spell it out
     * rather than reading this constant.
     */
    public static final String TABLENAME = "PULSE_INFO";

    /**
     * Properties of entity PulseInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The fourth argument is false on every Property, so no column is a primary key; this is
         * why the DAO's key type is Void.
         */
        public final static Property Currentsequences = new Property(0, String.class, "currentsequences", false, "currentsequences");
        public final static Property Trainingmode = new Property(1, String.class, "trainingmode", false, "trainingmode");
        public final static Property Times = new Property(2, String.class, "times", false, "times");
        public final static Property Implusefrequency = new Property(3, String.class, "implusefrequency", false, "implusefrequency");
        public final static Property Impulsedepth = new Property(4, String.class, "impulsedepth", false, "impulsedepth");
        public final static Property Impluseduration = new Property(5, String.class, "impluseduration", false, "impluseduration");
        public final static Property Impulsepause = new Property(6, String.class, "impulsepause", false, "impulsepause");
        /**
         * The field name and column name differ here: the field is "impluserise" but the column is
         * "impulseRiseTime". Raw SQL must use the column name, while query builders should go
         * through this Property.
         */
        public final static Property Impluserise = new Property(7, String.class, "impluserise", false, "impulseRiseTime");
        /**
         * allsequences has the last ordinal, 8, so it binds at index 9 and is read from cursor
         * column offset + 8.
         */
        public final static Property Allsequences = new Property(8, String.class, "allsequences", false, "allsequences");
    }


    public PulseInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only forward to AbstractDao; the session form also links this DAO to the
     * DaoSession that owns it.
     */
    public PulseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated calls do nothing on an existing table; without it, a second
        // call fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No key column is declared, so SQLite keeps only its hidden rowid, which this DAO never
        // reads.
        db.execSQL("CREATE TABLE " + constraint + "\"PULSE_INFO\" (" +
                "\"currentsequences\" TEXT," + // 0: currentsequences
                "\"trainingmode\" TEXT," + // 1: trainingmode
                "\"times\" TEXT," + // 2: times
                "\"implusefrequency\" TEXT," + // 3: implusefrequency
                "\"impulsedepth\" TEXT," + // 4: impulsedepth
                "\"impluseduration\" TEXT," + // 5: impluseduration
                "\"impulsepause\" TEXT," + // 6: impulsepause
                "\"impulseRiseTime\" TEXT," + // 7: impluserise
                "\"allsequences\" TEXT);"); // 8: allsequences
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // As with createTable, the flag decides whether a missing table is an error or a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PULSE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds the nine text fields at indexes 1 to 9. Unlike PartPulseDao, there is no key slot, so
     * currentsequences takes index 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PulseInfo entity) {
        // Clears earlier bindings so that a null field, which is skipped, is written as NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        String currentsequences = entity.getCurrentsequences();
        if (currentsequences != null) {
            stmt.bindString(1, currentsequences);
        }
 
        String trainingmode = entity.getTrainingmode();
        if (trainingmode != null) {
            stmt.bindString(2, trainingmode);
        }
 
        String times = entity.getTimes();
        if (times != null) {
            stmt.bindString(3, times);
        }
 
        String implusefrequency = entity.getImplusefrequency();
        if (implusefrequency != null) {
            stmt.bindString(4, implusefrequency);
        }
 
        String impulsedepth = entity.getImpulsedepth();
        if (impulsedepth != null) {
            stmt.bindString(5, impulsedepth);
        }
 
        String impluseduration = entity.getImpluseduration();
        if (impluseduration != null) {
            stmt.bindString(6, impluseduration);
        }
 
        String impulsepause = entity.getImpulsepause();
        if (impulsepause != null) {
            stmt.bindString(7, impulsepause);
        }
 
        // Bound at index 8, which maps to the column "impulseRiseTime" whatever the field is
        // called.
        String impluserise = entity.getImpluserise();
        if (impluserise != null) {
            stmt.bindString(8, impluserise);
        }
 
        String allsequences = entity.getAllsequences();
        if (allsequences != null) {
            stmt.bindString(9, allsequences);
        }
    }

    /**
     * Must stay identical to the DatabaseStatement overload, since both paths insert into the same
     * columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PulseInfo entity) {
        stmt.clearBindings();
 
        String currentsequences = entity.getCurrentsequences();
        if (currentsequences != null) {
            stmt.bindString(1, currentsequences);
        }
 
        String trainingmode = entity.getTrainingmode();
        if (trainingmode != null) {
            stmt.bindString(2, trainingmode);
        }
 
        String times = entity.getTimes();
        if (times != null) {
            stmt.bindString(3, times);
        }
 
        String implusefrequency = entity.getImplusefrequency();
        if (implusefrequency != null) {
            stmt.bindString(4, implusefrequency);
        }
 
        String impulsedepth = entity.getImpulsedepth();
        if (impulsedepth != null) {
            stmt.bindString(5, impulsedepth);
        }
 
        String impluseduration = entity.getImpluseduration();
        if (impluseduration != null) {
            stmt.bindString(6, impluseduration);
        }
 
        String impulsepause = entity.getImpulsepause();
        if (impulsepause != null) {
            stmt.bindString(7, impulsepause);
        }
 
        String impluserise = entity.getImpluserise();
        if (impluserise != null) {
            stmt.bindString(8, impluserise);
        }
 
        String allsequences = entity.getAllsequences();
        if (allsequences != null) {
            stmt.bindString(9, allsequences);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null because there is no key column, so nothing in the row identifies an entity
        // by key.
        return null;
    }    

    @Override
    public PulseInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 8. For example, with a cursor whose PULSE_INFO columns
        // begin at column 3, allsequences is read from column 11.
        PulseInfo entity = new PulseInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // currentsequences
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // trainingmode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // times
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // implusefrequency
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // impulsedepth
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // impluseduration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // impulsepause
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // impluserise
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // allsequences
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PulseInfo entity, int offset) {
        // Overwrites all nine fields, setting a field to null where its column is NULL, so nothing
        // from the entity's previous values survives.
        entity.setCurrentsequences(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTrainingmode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimes(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImplusefrequency(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImpulsedepth(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImpluseduration(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImpulsepause(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImpluserise(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAllsequences(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * The row id SQLite assigns on insert is dropped, so an inserted PulseInfo keeps no link back
     * to its row.
     */
    @Override
    protected final Void updateKeyAfterInsert(PulseInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Returns null for every entity, including a null one.
     */
    @Override
    public Void getKey(PulseInfo entity) {
        return null;
    }

    @Override    
    public boolean hasKey(PulseInfo entity) {
        // Returns false for every entity, so no PulseInfo is ever treated as already having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
