/*
 * Holds one bucket: a first-character key and the users filed under it. The user list is re-sorted
 * on every add, and buckets compare with each other by key.
 */
package cn.garmetra.ems.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserListEntity implements Comparable<UserListEntity> {
    private char mChar_First;
    private List<User> mDatas = new ArrayList<User>();

    public boolean isSameFirst(char c) {
        return c == mChar_First;
    }

    public void addData(User user) {
        mDatas.add(user);
        // Sorts the whole list on each insert, by User's own natural order.
        Collections.sort(mDatas);

        System.out.println(mDatas.toString());

    }

    @Override
    public int compareTo(UserListEntity o) {
        // Plain char subtraction: 'A' minus 'C' gives -2, so 'A' sorts first. Chars span 0 to
        // 65535, so the difference cannot overflow an int.
        return this.mChar_First - o.getChar_First();
    }

    public List<User> getDatas() {
        return mDatas;
    }

    public char getChar_First() {
        return mChar_First;
    }

    public void setChar_First(char c) {
        mChar_First = c;
    }

    @Override
    public String toString() {
        return "DataEntity{" +
                "mChar_First=" + mChar_First +
                ", mDatas=" + mDatas +
                '}';
    }
}
