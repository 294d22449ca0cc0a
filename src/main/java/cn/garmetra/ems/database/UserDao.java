/*
 * Maps User objects to the USER table and back for greenDAO. Properties gives each field its
 * column and position, createTable and dropTable manage the table, bindValues writes a User into a
 * prepared insert or update statement, and readEntity builds or refills a User from a cursor row.
 * The eleven positions must agree in every method: column i of the table is bind parameter i+1 and
 * cursor column offset+i. The id is the SQLite row id; every other field is stored as TEXT, so
 * height, weight and isChecked are kept as strings.
 */
package cn.garmetra.ems.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.garmetra.ems.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column's position (bind index minus one, cursor offset), the
         * boolean marks the primary key, and the last string is the column name in SQL, so Id maps
         * to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Birth = new Property(2, String.class, "birth", false, "birth");
        public final static Property Heigh = new Property(3, String.class, "heigh", false, "heigh");
        public final static Property Weight = new Property(4, String.class, "weight", false, "weight");
        public final static Property Sex = new Property(5, String.class, "sex", false, "sex");
        public final static Property Mail = new Property(6, String.class, "mail", false, "mail");
        public final static Property Tel = new Property(7, String.class, "tel", false, "tel");
        public final static Property CreaTime = new Property(8, String.class, "creaTime", false, "creaTime");
        public final static Property CharFirst = new Property(9, String.class, "charFirst", false, "charFirst");
        public final static Property IsChecked = new Property(10, String.class, "isChecked", false, "isChecked");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists an existing USER table is kept as it is, instead of making execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so it is the row id, and SQLite gives a new,
        // never reused value to a row inserted with a NULL _id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"birth\" TEXT," + // 2: birth
                "\"heigh\" TEXT," + // 3: heigh
                "\"weight\" TEXT," + // 4: weight
                "\"sex\" TEXT," + // 5: sex
                "\"mail\" TEXT," + // 6: mail
                "\"tel\" TEXT," + // 7: tel
                "\"creaTime\" TEXT," + // 8: creaTime
                "\"charFirst\" TEXT," + // 9: charFirst
                "\"isChecked\" TEXT);"); // 10: isChecked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists lets the drop pass when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clears all eleven parameters first, because a null field is skipped below and would
        // otherwise keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so on insert SQLite picks the id.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(3, birth);
        }

        String heigh = entity.getHeigh();
        if (heigh != null) {
            stmt.bindString(4, heigh);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(5, weight);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }

        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(7, mail);
        }

        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(8, tel);
        }

        String creaTime = entity.getCreaTime();
        if (creaTime != null) {
            stmt.bindString(9, creaTime);
        }

        String charFirst = entity.getCharFirst();
        if (charFirst != null) {
            stmt.bindString(10, charFirst);
        }

        String isChecked = entity.getIsChecked();
        if (isChecked != null) {
            stmt.bindString(11, isChecked);
        }
    }

    /**
     * The same binding for a plain Android statement; both overloads must change together whenever
     * a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(3, birth);
        }

        String heigh = entity.getHeigh();
        if (heigh != null) {
            stmt.bindString(4, heigh);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(5, weight);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }

        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(7, mail);
        }

        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(8, tel);
        }

        String creaTime = entity.getCreaTime();
        if (creaTime != null) {
            stmt.bindString(9, creaTime);
        }

        String charFirst = entity.getCharFirst();
        if (charFirst != null) {
            stmt.bindString(10, charFirst);
        }

        String isChecked = entity.getIsChecked();
        if (isChecked != null) {
            stmt.bindString(11, isChecked);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where the USER columns start in the cursor, and _id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+10 in table order; with offset 4, for example, name is
        // column 5 and isChecked is column 14. A NULL column gives a null field, not 0 or an empty
        // string.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // birth
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // heigh
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // weight
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tel
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // creaTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // charFirst
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // isChecked
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User in place, using the same column order as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBirth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeigh(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWeight(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreaTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCharFirst(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsChecked(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // The rowId of the insert is the _id, because an INTEGER PRIMARY KEY column is SQLite's
        // row id, so the new key is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity has no key and yields null rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this reads the entity without a null check, so a null entity throws
        // NullPointerException; a User whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks User rows as changeable, so greenDAO allows update calls on this DAO.
        return true;
    }
    
}
