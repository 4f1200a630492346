package com.bellaren.www.app.greendao;

import static org.junit.Assert.assertEquals;

import com.bellaren.www.app.service.bean.IftargetBean;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The marketing popup chosen for a page: stored from the server's list for the current user,
 * the lowest level in its time window first, a "once" popup never again and a "daily" one not
 * twice a day.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLocalDataSourceTest {

    private AppLocalDataSource source;
    private long now;

    @Before
    public void storeTheServersList() {
        UserSpfManager.getInstance().putString(UserSpfManager.USERID, "21");
        source = new AppLocalDataSource();
        source.insertAdvertisementList(Arrays.asList(
                ad(1, "home", "once", "0", "86400", "5"),
                ad(2, "home", "once", "600", "86400", "1"),   // not started yet
                ad(3, "mine", "once", "0", "86400", "1"),     // another page
                ad(4, "home", "once", "-100", "-10", "1"),    // over
                ad(5, "home", "daily", "0", "86400", "2"))).blockingFirst();
        // Taken after storing: the stored windows start at the storing time.
        now = TimeUtil.getTimeStampLong();
    }

    private static AdvertisementOriginalVO.ListBean ad(int id, String page, String frequency, String startLeft, String endLeft, String level) {
        IftargetBean target = new IftargetBean();
        target.setType("goods_detail");
        target.setData("g" + id);
        AdvertisementOriginalVO.ListBean bean = new AdvertisementOriginalVO.ListBean();
        bean.setId(id);
        bean.setTitle("ad " + id);
        bean.setImg("https://m.shop.example/ad" + id + ".png");
        bean.setIf_target(target);
        bean.setShow_page(page);
        bean.setFrequency(frequency);
        bean.setStart_time_left_sec(startLeft);
        bean.setEnd_time_left_sec(endLeft);
        bean.setLevel(level);
        return bean;
    }

    @Test
    public void showsEachPopupAsOftenAsItsFrequencyAllows() {
        AdvertisementVO first = source.queueAdvertisementList(21, now, "home").blockingFirst();
        assertEquals(5, first.getLid());
        assertEquals("g5", first.getData());

        source.insertAdvertisementRecordList(first).blockingFirst();
        AdvertisementVO second = source.queueAdvertisementList(21, now, "home").blockingFirst();
        assertEquals(1, second.getLid());

        source.insertAdvertisementRecordList(second).blockingFirst();
        source.queueAdvertisementList(21, now, "home").test().assertNoValues();
    }

    @Test
    public void anotherUserGetsNoneOfThem() {
        source.queueAdvertisementList(22, now, "home").test().assertNoValues();
    }
}
