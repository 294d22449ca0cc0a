/*
 * Reads every ImpulseMode row whose train type and scheme id both match the arguments, using a
 * greenDAO query.
 */
package cn.garmetra.ems.helper;

import cn.garmetra.ems.database.ImpulseModeDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.ImpulseMode;

import com.cydatra.nfhelper.utils.Logs;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBHelper {

    public static List<ImpulseMode> getImpulseList(int trainType, int schemeid) {
        QueryBuilder<ImpulseMode> countBuilder = DBManager.getImpulseModeDao().queryBuilder();
        countBuilder.where(countBuilder.and(ImpulseModeDao.Properties.TrainType.eq(trainType),ImpulseModeDao.Properties.SchemeId.eq(schemeid)));
        // The query runs twice, once for the logged count and once for the returned list.
        Logs.i("trainType:"+trainType+",,schem:"+schemeid+",,"+countBuilder.list().size());
        return countBuilder.list();
    }
}
