/*
 * Maps ImpulseMode entities to rows of the IMPULSE_MODE SQLite table for greenDAO. Properties
 * names the 23 columns by ordinal, createTable and dropTable manage the table, and the bind and
 * read methods convert between entity fields and statement or cursor positions. Writes go through
 * bindValues, where the column with ordinal n is bound at parameter n + 1; reads go through
 * readEntity at cursor position offset + n. The schema, the Properties ordinals, the bind indexes
 * and the cursor positions share one column order, so adding or moving a column means changing all
 * of them together. The key is the auto-incremented _id, which is written back into the entity
 * after an insert.
 */
package cn.garmetra.ems.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.garmetra.ems.model.ImpulseMode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IMPULSE_MODE".
*/
public class ImpulseModeDao extends AbstractDao<ImpulseMode, Long> {

    /**
     * Matches the literal table name in the SQL of createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "IMPULSE_MODE";

    /**
     * Properties of entity ImpulseMode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which equals the column's place in the CREATE
         * TABLE list and its cursor position in readEntity. The fourth argument marks the primary
         * key, and the last is the SQL column name, here _id rather than id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TrainType = new Property(1, Integer.class, "trainType", false, "trainType");
        public final static Property Holduptime = new Property(2, Float.class, "holduptime", false, "holduptime");
        public final static Property Alltime = new Property(3, Float.class, "alltime", false, "alltime");
        public final static Property Actioncompletetime = new Property(4, Float.class, "actioncompletetime", false, "actioncompletetime");
        public final static Property ImpulsePauseTime = new Property(5, Float.class, "impulsePauseTime", false, "impulsePauseTime");
        public final static Property ImpulseDuration = new Property(6, Float.class, "impulseDuration", false, "impulseDuration");
        public final static Property ImpulseRiseTime = new Property(7, Float.class, "impulseRiseTime", false, "impulseRiseTime");
        public final static Property WaveCode = new Property(8, Integer.class, "waveCode", false, "waveCode");
        public final static Property CarrierFre = new Property(9, Integer.class, "carrierFre", false, "carrierFre");
        public final static Property HormonicFre = new Property(10, Integer.class, "hormonicFre", false, "hormonicFre");
        public final static Property FrontVideo = new Property(11, String.class, "frontVideo", false, "frontVideo");
        public final static Property SideVideo = new Property(12, String.class, "sideVideo", false, "sideVideo");
        /**
         * The field name and the column name differ: the cover field is stored in the videoCover
         * column, so queries built from Cover use videoCover. Traced through: ordinal 13, bound at
         * parameter 14, read at offset + 13.
         */
        public final static Property Cover = new Property(13, String.class, "cover", false, "videoCover");
        public final static Property VideoName = new Property(14, String.class, "videoName", false, "videoName");
        public final static Property VideoMode = new Property(15, Integer.class, "videoMode", false, "videoMode");
        public final static Property ShowMode = new Property(16, Integer.class, "showMode", false, "showMode");
        public final static Property VideoDuration = new Property(17, Integer.class, "videoDuration", false, "videoDuration");
        public final static Property SchemeId = new Property(18, Integer.class, "schemeId", false, "schemeId");
        public final static Property MainPoint = new Property(19, String.class, "mainPoint", false, "mainPoint");
        public final static Property Purpose = new Property(20, String.class, "purpose", false, "purpose");
        public final static Property Caution = new Property(21, String.class, "caution", false, "caution");
        public final static Property ImpulseType = new Property(22, Integer.class, "impulseType", false, "impulseType");
    }


    /**
     * This form leaves the DAO without a DaoSession back-reference; DaoSession itself uses the
     * two-argument form.
     */
    public ImpulseModeDao(DaoConfig config) {
        super(config);
    }
    
    public ImpulseModeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing on a database that already has the
        // table, instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY stops SQLite from reusing the ids of deleted
        // rows. Float fields are stored as REAL and Integer fields as INTEGER. No column is NOT
        // NULL, which is what lets the bind methods leave null fields unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"IMPULSE_MODE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"trainType\" INTEGER," + // 1: trainType
                "\"holduptime\" REAL," + // 2: holduptime
                "\"alltime\" REAL," + // 3: alltime
                "\"actioncompletetime\" REAL," + // 4: actioncompletetime
                "\"impulsePauseTime\" REAL," + // 5: impulsePauseTime
                "\"impulseDuration\" REAL," + // 6: impulseDuration
                "\"impulseRiseTime\" REAL," + // 7: impulseRiseTime
                "\"waveCode\" INTEGER," + // 8: waveCode
                "\"carrierFre\" INTEGER," + // 9: carrierFre
                "\"hormonicFre\" INTEGER," + // 10: hormonicFre
                "\"frontVideo\" TEXT," + // 11: frontVideo
                "\"sideVideo\" TEXT," + // 12: sideVideo
                "\"videoCover\" TEXT," + // 13: cover
                "\"videoName\" TEXT," + // 14: videoName
                "\"videoMode\" INTEGER," + // 15: videoMode
                "\"showMode\" INTEGER," + // 16: showMode
                "\"videoDuration\" INTEGER," + // 17: videoDuration
                "\"schemeId\" INTEGER," + // 18: schemeId
                "\"mainPoint\" TEXT," + // 19: mainPoint
                "\"purpose\" TEXT," + // 20: purpose
                "\"caution\" TEXT," + // 21: caution
                "\"impulseType\" INTEGER);"); // 22: impulseType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMPULSE_MODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImpulseMode entity) {
        // Clearing first matters because greenDAO reuses compiled statements across entities. A
        // field that is null on this entity is skipped below, and without the clear it would keep
        // the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so an insert gives SQLite NULL for the INTEGER
        // PRIMARY KEY and SQLite assigns the next id itself; updateKeyAfterInsert then stores that
        // id in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer trainType = entity.getTrainType();
        if (trainType != null) {
            // Integer fields widen to long for bindLong. Parameter indexes are 1-based and one
            // above the Properties ordinal, e.g. trainType is ordinal 1 and parameter 2.
            stmt.bindLong(2, trainType);
        }
 
        Float holduptime = entity.getHolduptime();
        if (holduptime != null) {
            // Float values widen to double for bindDouble, and readEntity narrows them back to
            // float with getFloat.
            stmt.bindDouble(3, holduptime);
        }
 
        Float alltime = entity.getAlltime();
        if (alltime != null) {
            stmt.bindDouble(4, alltime);
        }
 
        Float actioncompletetime = entity.getActioncompletetime();
        if (actioncompletetime != null) {
            stmt.bindDouble(5, actioncompletetime);
        }
 
        Float impulsePauseTime = entity.getImpulsePauseTime();
        if (impulsePauseTime != null) {
            stmt.bindDouble(6, impulsePauseTime);
        }
 
        Float impulseDuration = entity.getImpulseDuration();
        if (impulseDuration != null) {
            stmt.bindDouble(7, impulseDuration);
        }
 
        Float impulseRiseTime = entity.getImpulseRiseTime();
        if (impulseRiseTime != null) {
            stmt.bindDouble(8, impulseRiseTime);
        }
 
        Integer waveCode = entity.getWaveCode();
        if (waveCode != null) {
            stmt.bindLong(9, waveCode);
        }
 
        Integer carrierFre = entity.getCarrierFre();
        if (carrierFre != null) {
            stmt.bindLong(10, carrierFre);
        }
 
        Integer hormonicFre = entity.getHormonicFre();
        if (hormonicFre != null) {
            stmt.bindLong(11, hormonicFre);
        }
 
        // Strings are bound as text, so an empty string is stored as a value, not as NULL.
        String frontVideo = entity.getFrontVideo();
        if (frontVideo != null) {
            stmt.bindString(12, frontVideo);
        }
 
        String sideVideo = entity.getSideVideo();
        if (sideVideo != null) {
            stmt.bindString(13, sideVideo);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(14, cover);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(15, videoName);
        }
 
        Integer videoMode = entity.getVideoMode();
        if (videoMode != null) {
            stmt.bindLong(16, videoMode);
        }
 
        Integer showMode = entity.getShowMode();
        if (showMode != null) {
            stmt.bindLong(17, showMode);
        }
 
        Integer videoDuration = entity.getVideoDuration();
        if (videoDuration != null) {
            stmt.bindLong(18, videoDuration);
        }
 
        Integer schemeId = entity.getSchemeId();
        if (schemeId != null) {
            stmt.bindLong(19, schemeId);
        }
 
        String mainPoint = entity.getMainPoint();
        if (mainPoint != null) {
            stmt.bindString(20, mainPoint);
        }
 
        String purpose = entity.getPurpose();
        if (purpose != null) {
            stmt.bindString(21, purpose);
        }
 
        String caution = entity.getCaution();
        if (caution != null) {
            stmt.bindString(22, caution);
        }
 
        Integer impulseType = entity.getImpulseType();
        if (impulseType != null) {
            // impulseType is the last column, ordinal 22 and parameter 23, so a new column would
            // take parameter 24 in both bindValues methods.
            stmt.bindLong(23, impulseType);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for a raw Android SQLiteStatement. The two
     * must stay identical, or rows written through one path would differ from rows written through
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImpulseMode entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer trainType = entity.getTrainType();
        if (trainType != null) {
            stmt.bindLong(2, trainType);
        }
 
        Float holduptime = entity.getHolduptime();
        if (holduptime != null) {
            stmt.bindDouble(3, holduptime);
        }
 
        Float alltime = entity.getAlltime();
        if (alltime != null) {
            stmt.bindDouble(4, alltime);
        }
 
        Float actioncompletetime = entity.getActioncompletetime();
        if (actioncompletetime != null) {
            stmt.bindDouble(5, actioncompletetime);
        }
 
        Float impulsePauseTime = entity.getImpulsePauseTime();
        if (impulsePauseTime != null) {
            stmt.bindDouble(6, impulsePauseTime);
        }
 
        Float impulseDuration = entity.getImpulseDuration();
        if (impulseDuration != null) {
            stmt.bindDouble(7, impulseDuration);
        }
 
        Float impulseRiseTime = entity.getImpulseRiseTime();
        if (impulseRiseTime != null) {
            stmt.bindDouble(8, impulseRiseTime);
        }
 
        Integer waveCode = entity.getWaveCode();
        if (waveCode != null) {
            stmt.bindLong(9, waveCode);
        }
 
        Integer carrierFre = entity.getCarrierFre();
        if (carrierFre != null) {
            stmt.bindLong(10, carrierFre);
        }
 
        Integer hormonicFre = entity.getHormonicFre();
        if (hormonicFre != null) {
            stmt.bindLong(11, hormonicFre);
        }
 
        String frontVideo = entity.getFrontVideo();
        if (frontVideo != null) {
            stmt.bindString(12, frontVideo);
        }
 
        String sideVideo = entity.getSideVideo();
        if (sideVideo != null) {
            stmt.bindString(13, sideVideo);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(14, cover);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(15, videoName);
        }
 
        Integer videoMode = entity.getVideoMode();
        if (videoMode != null) {
            stmt.bindLong(16, videoMode);
        }
 
        Integer showMode = entity.getShowMode();
        if (showMode != null) {
            stmt.bindLong(17, showMode);
        }
 
        Integer videoDuration = entity.getVideoDuration();
        if (videoDuration != null) {
            stmt.bindLong(18, videoDuration);
        }
 
        Integer schemeId = entity.getSchemeId();
        if (schemeId != null) {
            stmt.bindLong(19, schemeId);
        }
 
        String mainPoint = entity.getMainPoint();
        if (mainPoint != null) {
            stmt.bindString(20, mainPoint);
        }
 
        String purpose = entity.getPurpose();
        if (purpose != null) {
            stmt.bindString(21, purpose);
        }
 
        String caution = entity.getCaution();
        if (caution != null) {
            stmt.bindString(22, caution);
        }
 
        Integer impulseType = entity.getImpulseType();
        if (impulseType != null) {
            stmt.bindLong(23, impulseType);
        }
    }

    /**
     * Reads only the key column, at the cursor position given by offset, and returns null when _id
     * is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the cursor position of this entity's first column: 0 for a plain select, larger
     * when the row carries other columns first. With offset 5, _id is read from position 5 and
     * trainType from position 6.
     */
    @Override
    public ImpulseMode readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because the primitive cursor getters cannot
        // return null, so this is the only way a NULL comes back as a null field. The constructor
        // arguments follow the column order, so the ImpulseMode constructor must take its
        // parameters in that same order.
        ImpulseMode entity = new ImpulseMode(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // trainType
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // holduptime
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // alltime
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // actioncompletetime
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // impulsePauseTime
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // impulseDuration
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // impulseRiseTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // waveCode
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // carrierFre
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // hormonicFre
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // frontVideo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sideVideo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cover
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoName
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // videoMode
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // showMode
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // videoDuration
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // schemeId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // mainPoint
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // purpose
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // caution
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22) // impulseType
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place instead of creating one, using the same positions and
     * null handling as the constructor version; every field is overwritten, including id.
     */
    @Override
    public void readEntity(Cursor cursor, ImpulseMode entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrainType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setHolduptime(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setAlltime(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setActioncompletetime(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setImpulsePauseTime(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setImpulseDuration(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setImpulseRiseTime(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setWaveCode(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCarrierFre(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setHormonicFre(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFrontVideo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSideVideo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCover(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVideoName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVideoMode(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setShowMode(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setVideoDuration(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setSchemeId(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setMainPoint(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPurpose(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCaution(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setImpulseType(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
     }
    
    /**
     * rowId is the row id SQLite returned for the insert. On a table with an INTEGER PRIMARY KEY
     * that row id equals _id, so storing it lets later updates and deletes find the row by this
     * entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ImpulseMode entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public Long getKey(ImpulseMode entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, expects a non-null entity. Returns true once the entity has an id, whether
     * the caller set it or updateKeyAfterInsert stored it.
     */
    @Override
    public boolean hasKey(ImpulseMode entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
