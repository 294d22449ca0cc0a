package cn.garmetra.ems.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.garmetra.ems.database.PartPulseDao;
import cn.garmetra.ems.database.UserDao;
import cn.garmetra.ems.helper.DBHelper;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The database as the app opens it: BaseApplication.onCreate (the manifest's application, run by
 * Robolectric) calls DBManager.initDataBase, and the screens use the DAOs it hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void customSchemeRowIsInsertedThenLinkedToItsSchemeAndDeleted() {
        // As ChooseVideoActivity makes a custom scheme: insert without a scheme id, then update.
        ImpulseMode mode = new ImpulseMode();
        mode.setTrainType(0);
        mode.setHolduptime(120f);
        mode.setVideoName("Legs");
        DBManager.getImpulseModeDao().insert(mode);
        assertTrue(DBHelper.getImpulseList(0, 100).isEmpty());
        mode.setSchemeId(100);
        DBManager.getImpulseModeDao().update(mode);

        DBManager.getDaoSession().clear();
        List<ImpulseMode> list = DBHelper.getImpulseList(0, 100);
        assertEquals(1, list.size());
        assertEquals("Legs", list.get(0).getVideoName());
        assertEquals(120f, list.get(0).getHolduptime(), 0f);
        assertTrue(DBHelper.getImpulseList(6, 100).isEmpty());

        DBManager.getImpulseModeDao().delete(list.get(0));
        assertTrue(DBHelper.getImpulseList(0, 100).isEmpty());
    }

    @Test
    public void partPulseIsFoundByUserAndUpdated() {
        PartPulse pulse = new PartPulse();
        pulse.setUserId("3");
        pulse.setArms(20);
        DBManager.getPartPulseDao().insert(pulse);
        pulse.setArms(35);
        DBManager.getPartPulseDao().update(pulse);

        DBManager.getDaoSession().clear();
        PartPulse stored = DBManager.getPartPulseDao().queryBuilder()
                .where(PartPulseDao.Properties.UserId.eq("3")).unique();
        assertEquals(Integer.valueOf(35), stored.getArms());
        DBManager.getPartPulseDao().delete(stored);
        assertEquals(0, DBManager.getPartPulseDao().count());
    }

    @Test
    public void usersAreInsertedWithAnIdUpdatedAndDeleted() {
        User user = new User();
        user.setName("Anna");
        user.setSex("1");
        user.setIsChecked("1");
        DBManager.getUserDao().insert(user);
        User nameless = new User();
        DBManager.getUserDao().insert(nameless);
        assertTrue(user.getId() != null && !user.getId().equals(nameless.getId()));

        user.setHeigh("170");
        DBManager.getUserDao().update(user);
        DBManager.getDaoSession().clear();
        DBManager.getDaoSession().getUserDao().detachAll();
        List<User> named = DBManager.getUserDao().queryBuilder().where(UserDao.Properties.Name.isNotNull()).build().list();
        assertEquals(1, named.size());
        User stored = DBManager.getUserDao().queryBuilder().where(UserDao.Properties.Id.eq(user.getId())).unique();
        assertEquals("Anna", stored.getName());
        assertEquals("170", stored.getHeigh());
        assertEquals("1", stored.getSex());
        assertEquals("1", stored.getIsChecked());

        DBManager.getUserDao().delete(stored);
        assertNull(DBManager.getUserDao().queryBuilder().where(UserDao.Properties.Id.eq(user.getId())).unique());
    }
}
