/*
 * Groups users into buckets keyed by one letter: the upper-cased first character of the name, or
 * the first pinyin letter when that character is Chinese. The bucket list is kept sorted by key.
 */
package cn.garmetra.ems.model;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserListDao {
    private List<UserListEntity> mDataEntities = new ArrayList<UserListEntity>();

    public void add(User user) {
        // An empty name makes charAt(0) throw, and a null name fails on toUpperCase.
        char key = user.getName().toUpperCase().charAt(0);
        if (Pinyin.isChinese(key)) {
            key = Pinyin.toPinyin(key).charAt(0);
        }

        for (UserListEntity entity : mDataEntities) {
            if (entity.isSameFirst(key)) {
                entity.addData(user);
                return;
            }
        }
        UserListEntity entity = new UserListEntity();
        entity.setChar_First(key);
        entity.addData(user);
        mDataEntities.add(entity);
        // Only a new bucket can change the key order, so the list is sorted only here.
        Collections.sort(mDataEntities);
    }


    public  List<UserListEntity> getDataEntities(){
        System.out.println(mDataEntities.toString());
        return mDataEntities;
    }
}
