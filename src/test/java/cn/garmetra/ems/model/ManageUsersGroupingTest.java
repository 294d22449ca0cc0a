package cn.garmetra.ems.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4's grouping rule: one bucket per upper-cased first letter (a Chinese first character counts
 * by its pinyin), buckets in letter order, users within a bucket in pinyin order ignoring case.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageUsersGroupingTest {

    @Test
    public void bucketsByUpperCaseOrPinyinLetterAndSortsByPinyin() {
        UserListDao dao = new UserListDao();
        for (String name : new String[]{"bob", "张伟", "Bella", "白雪", "anna"}) {
            User user = new User();
            user.setName(name);
            dao.add(user);
        }
        StringBuilder shown = new StringBuilder();
        for (UserListEntity entity : dao.getDataEntities()) {
            shown.append(entity.getChar_First());
            for (User user : entity.getDatas()) {
                shown.append(' ').append(user.getName());
            }
            shown.append(';');
        }
        // 白雪 counts as B by its pinyin bai, which sorts before bella and bob; lower-case bob still
        // lands in the upper-case B bucket.
        assertEquals("A anna;B 白雪 Bella bob;Z 张伟;", shown.toString());
    }
}
