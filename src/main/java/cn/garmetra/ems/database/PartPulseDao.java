/*
 * Maps PartPulse objects to the PART_PULSE SQLite table for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, updates and loads rows. Each field has one Property whose ordinal
 * fixes its position in three places that must stay in step: the bind index (ordinal plus one),
 * the cursor column (offset plus ordinal) and the CREATE TABLE column list. Besides the key, the
 * table holds ten nullable integer columns and eleven nullable text columns, the last of them
 * userId. The key is an INTEGER PRIMARY KEY "_id" that SQLite fills in when an entity is inserted
 * without an id.
 */
package cn.garmetra.ems.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.garmetra.ems.model.PartPulse;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PART_PULSE".
*/
public class PartPulseDao extends AbstractDao<PartPulse, Long> {

    /**
     * Must match the table name written out in createTable and dropTable, which spell it out
     * rather than reading this constant.
     */
    public static final String TABLENAME = "PART_PULSE";

    /**
     * Properties of entity PartPulse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 is the key: the fourth argument true marks it as primary key. Its column is
         * "_id" rather than "id", so raw SQL must use "_id" while query builders should go through
         * this Property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Integer type lets a missing value be stored as SQL NULL rather than zero. Ordinals 1
         * to 10 are the integer columns, each bound with bindLong and read back with getInt.
         */
        public final static Property Shoulder = new Property(1, Integer.class, "shoulder", false, "shoulder");
        public final static Property Chest = new Property(2, Integer.class, "chest", false, "chest");
        public final static Property Arms = new Property(3, Integer.class, "arms", false, "arms");
        public final static Property Abdomen = new Property(4, Integer.class, "abdomen", false, "abdomen");
        public final static Property Glutes = new Property(5, Integer.class, "glutes", false, "glutes");
        public final static Property Trapezius = new Property(6, Integer.class, "trapezius", false, "trapezius");
        public final static Property Quadriceps = new Property(7, Integer.class, "quadriceps", false, "quadriceps");
        public final static Property Hamstrings = new Property(8, Integer.class, "hamstrings", false, "hamstrings");
        public final static Property Back = new Property(9, Integer.class, "back", false, "back");
        public final static Property Core = new Property(10, Integer.class, "core", false, "core");
        /**
         * Ordinals 11 to 21 are text columns. The status order here (core first, then shoulder,
         * chest, back) differs from the integer order (shoulder, chest, arms … back, core), so a
         * status ordinal cannot be worked out from the ordinal of its integer counterpart.
         */
        public final static Property Corestatus = new Property(11, String.class, "corestatus", false, "corestatus");
        public final static Property Shoulderstatus = new Property(12, String.class, "shoulderstatus", false, "shoulderstatus");
        public final static Property Cheststatus = new Property(13, String.class, "cheststatus", false, "cheststatus");
        public final static Property Backstatus = new Property(14, String.class, "backstatus", false, "backstatus");
        public final static Property Armstatus = new Property(15, String.class, "armstatus", false, "armstatus");
        public final static Property Abdomenstatus = new Property(16, String.class, "abdomenstatus", false, "abdomenstatus");
        public final static Property Glutestatus = new Property(17, String.class, "glutestatus", false, "glutestatus");
        public final static Property Trapeziusstatus = new Property(18, String.class, "trapeziusstatus", false, "trapeziusstatus");
        public final static Property Quadricepstatus = new Property(19, String.class, "quadricepstatus", false, "quadricepstatus");
        public final static Property Hamstringstatus = new Property(20, String.class, "hamstringstatus", false, "hamstringstatus");
        /**
         * userId has the last ordinal, 21, so it binds at index 22 and is read from cursor column
         * offset + 21.
         */
        public final static Property UserId = new Property(21, String.class, "userId", false, "userId");
    }


    /**
     * Both constructors only pass their arguments to AbstractDao; the second also links the DAO to
     * the DaoSession that owns it.
     */
    public PartPulseDao(DaoConfig config) {
        super(config);
    }
    
    public PartPulseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "PART_PULSE"
        // (...). A second call on an existing table then does nothing instead of failing with an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid. Binding NULL
        // for it on insert therefore lets SQLite pick the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"PART_PULSE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"shoulder\" INTEGER," + // 1: shoulder
                "\"chest\" INTEGER," + // 2: chest
                "\"arms\" INTEGER," + // 3: arms
                "\"abdomen\" INTEGER," + // 4: abdomen
                "\"glutes\" INTEGER," + // 5: glutes
                "\"trapezius\" INTEGER," + // 6: trapezius
                "\"quadriceps\" INTEGER," + // 7: quadriceps
                "\"hamstrings\" INTEGER," + // 8: hamstrings
                "\"back\" INTEGER," + // 9: back
                "\"core\" INTEGER," + // 10: core
                "\"corestatus\" TEXT," + // 11: corestatus
                "\"shoulderstatus\" TEXT," + // 12: shoulderstatus
                "\"cheststatus\" TEXT," + // 13: cheststatus
                "\"backstatus\" TEXT," + // 14: backstatus
                "\"armstatus\" TEXT," + // 15: armstatus
                "\"abdomenstatus\" TEXT," + // 16: abdomenstatus
                "\"glutestatus\" TEXT," + // 17: glutestatus
                "\"trapeziusstatus\" TEXT," + // 18: trapeziusstatus
                "\"quadricepstatus\" TEXT," + // 19: quadricepstatus
                "\"hamstringstatus\" TEXT," + // 20: hamstringstatus
                "\"userId\" TEXT);"); // 21: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent raises an SQL error; with it, the call
        // does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PART_PULSE\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity's fields into an insert or update statement in ordinal order. SQLite
     * parameter indexes start at 1, so each field binds at its ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PartPulse entity) {
        // Statements are reused across entities, and a null field is skipped rather than bound.
        // Without clearing, a null field would keep the value bound for the previous entity; after
        // clearing, every skipped slot is NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, which lets SQLite assign the row id on insert;
            // updateKeyAfterInsert then copies that id back.
            stmt.bindLong(1, id);
        }
 
        Integer shoulder = entity.getShoulder();
        if (shoulder != null) {
            // The Integer is widened to long for bindLong. Reading back uses getInt, which holds
            // the value exactly because it was written from an int-sized field.
            stmt.bindLong(2, shoulder);
        }
 
        Integer chest = entity.getChest();
        if (chest != null) {
            stmt.bindLong(3, chest);
        }
 
        Integer arms = entity.getArms();
        if (arms != null) {
            stmt.bindLong(4, arms);
        }
 
        Integer abdomen = entity.getAbdomen();
        if (abdomen != null) {
            stmt.bindLong(5, abdomen);
        }
 
        Integer glutes = entity.getGlutes();
        if (glutes != null) {
            stmt.bindLong(6, glutes);
        }
 
        Integer trapezius = entity.getTrapezius();
        if (trapezius != null) {
            stmt.bindLong(7, trapezius);
        }
 
        Integer quadriceps = entity.getQuadriceps();
        if (quadriceps != null) {
            stmt.bindLong(8, quadriceps);
        }
 
        Integer hamstrings = entity.getHamstrings();
        if (hamstrings != null) {
            stmt.bindLong(9, hamstrings);
        }
 
        Integer back = entity.getBack();
        if (back != null) {
            stmt.bindLong(10, back);
        }
 
        Integer core = entity.getCore();
        if (core != null) {
            stmt.bindLong(11, core);
        }
 
        String corestatus = entity.getCorestatus();
        if (corestatus != null) {
            // Text columns start at bind index 12 (ordinal 11), right after the ten integer
            // columns at 2 to 11.
            stmt.bindString(12, corestatus);
        }
 
        String shoulderstatus = entity.getShoulderstatus();
        if (shoulderstatus != null) {
            stmt.bindString(13, shoulderstatus);
        }
 
        String cheststatus = entity.getCheststatus();
        if (cheststatus != null) {
            stmt.bindString(14, cheststatus);
        }
 
        String backstatus = entity.getBackstatus();
        if (backstatus != null) {
            stmt.bindString(15, backstatus);
        }
 
        String armstatus = entity.getArmstatus();
        if (armstatus != null) {
            stmt.bindString(16, armstatus);
        }
 
        String abdomenstatus = entity.getAbdomenstatus();
        if (abdomenstatus != null) {
            stmt.bindString(17, abdomenstatus);
        }
 
        String glutestatus = entity.getGlutestatus();
        if (glutestatus != null) {
            stmt.bindString(18, glutestatus);
        }
 
        String trapeziusstatus = entity.getTrapeziusstatus();
        if (trapeziusstatus != null) {
            stmt.bindString(19, trapeziusstatus);
        }
 
        String quadricepstatus = entity.getQuadricepstatus();
        if (quadricepstatus != null) {
            stmt.bindString(20, quadricepstatus);
        }
 
        String hamstringstatus = entity.getHamstringstatus();
        if (hamstringstatus != null) {
            stmt.bindString(21, hamstringstatus);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            // A null userId is written as NULL, so rows with no user are still stored.
            stmt.bindString(22, userId);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but against Android's
     * SQLiteStatement directly. Any change to the column set must be made in both overloads, or
     * the two insert paths will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PartPulse entity) {
        // Cleared for the same reason as in the other overload: skipped nulls must not inherit the
        // previous entity's bindings.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer shoulder = entity.getShoulder();
        if (shoulder != null) {
            stmt.bindLong(2, shoulder);
        }
 
        Integer chest = entity.getChest();
        if (chest != null) {
            stmt.bindLong(3, chest);
        }
 
        Integer arms = entity.getArms();
        if (arms != null) {
            stmt.bindLong(4, arms);
        }
 
        Integer abdomen = entity.getAbdomen();
        if (abdomen != null) {
            stmt.bindLong(5, abdomen);
        }
 
        Integer glutes = entity.getGlutes();
        if (glutes != null) {
            stmt.bindLong(6, glutes);
        }
 
        Integer trapezius = entity.getTrapezius();
        if (trapezius != null) {
            stmt.bindLong(7, trapezius);
        }
 
        Integer quadriceps = entity.getQuadriceps();
        if (quadriceps != null) {
            stmt.bindLong(8, quadriceps);
        }
 
        Integer hamstrings = entity.getHamstrings();
        if (hamstrings != null) {
            stmt.bindLong(9, hamstrings);
        }
 
        Integer back = entity.getBack();
        if (back != null) {
            stmt.bindLong(10, back);
        }
 
        Integer core = entity.getCore();
        if (core != null) {
            stmt.bindLong(11, core);
        }
 
        String corestatus = entity.getCorestatus();
        if (corestatus != null) {
            stmt.bindString(12, corestatus);
        }
 
        String shoulderstatus = entity.getShoulderstatus();
        if (shoulderstatus != null) {
            stmt.bindString(13, shoulderstatus);
        }
 
        String cheststatus = entity.getCheststatus();
        if (cheststatus != null) {
            stmt.bindString(14, cheststatus);
        }
 
        String backstatus = entity.getBackstatus();
        if (backstatus != null) {
            stmt.bindString(15, backstatus);
        }
 
        String armstatus = entity.getArmstatus();
        if (armstatus != null) {
            stmt.bindString(16, armstatus);
        }
 
        String abdomenstatus = entity.getAbdomenstatus();
        if (abdomenstatus != null) {
            stmt.bindString(17, abdomenstatus);
        }
 
        String glutestatus = entity.getGlutestatus();
        if (glutestatus != null) {
            stmt.bindString(18, glutestatus);
        }
 
        String trapeziusstatus = entity.getTrapeziusstatus();
        if (trapeziusstatus != null) {
            stmt.bindString(19, trapeziusstatus);
        }
 
        String quadricepstatus = entity.getQuadricepstatus();
        if (quadricepstatus != null) {
            stmt.bindString(20, quadricepstatus);
        }
 
        String hamstringstatus = entity.getHamstringstatus();
        if (hamstringstatus != null) {
            stmt.bindString(21, hamstringstatus);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(22, userId);
        }
    }

    /**
     * Reads only the primary key from column offset + 0, and returns null when the row's "_id" is
     * NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new PartPulse from one cursor row. offset is the index of this entity's first
     * column in the row; for example, if the PART_PULSE columns start at column 5, userId is read
     * from column 26.
     */
    @Override
    public PartPulse readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinals 0 to 21. isNull is checked first because getInt
        // and getLong cannot return null, so a NULL column would otherwise arrive as a number.
        PartPulse entity = new PartPulse(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // shoulder
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // chest
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // arms
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // abdomen
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // glutes
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // trapezius
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // quadriceps
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // hamstrings
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // back
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // core
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // corestatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shoulderstatus
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cheststatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // backstatus
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // armstatus
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // abdomenstatus
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // glutestatus
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // trapeziusstatus
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // quadricepstatus
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // hamstringstatus
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // userId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, setting a field to null where its
     * column is NULL. No value from the entity's previous state survives.
     */
    @Override
    public void readEntity(Cursor cursor, PartPulse entity, int offset) {
        // The id is reassigned too, so reading a different row into this object changes which row
        // it stands for.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShoulder(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setChest(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setArms(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAbdomen(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGlutes(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTrapezius(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setQuadriceps(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHamstrings(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setBack(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCore(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCorestatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShoulderstatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCheststatus(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBackstatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setArmstatus(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAbdomenstatus(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGlutestatus(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTrapeziusstatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setQuadricepstatus(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHamstringstatus(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUserId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /**
     * Called after an insert with SQLite's row id. Because "_id" is the rowid, storing it in the
     * entity makes later updates and deletes target the row just written. For example, an entity
     * inserted with a null id into a table whose largest row id is 6 usually gets 7, and both the
     * entity's id and the return value become 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(PartPulse entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted, so callers cannot tell the
     * two cases apart from the result.
     */
    @Override
    public Long getKey(PartPulse entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PartPulse entity) {
        // Unlike getKey, this dereferences entity, so entity must be non-null. An entity with a
        // null id counts as having no key.
        return entity.getId() != null;
    }

    /**
     * Returning true allows AbstractDao to change entities in place, as updateKeyAfterInsert and
     * the three-argument readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
