/*
 * Runs CarListActivity on a search keyword and checks paging and filtering. The first page has 6
 * rows and scrolling to the bottom appends a second page. Each filter panel (body type, sort
 * order, monthly payment, down payment) then reloads from page one while keeping the keyword. The
 * test ends by opening a car, reaching an empty result, and using the brand entry and the back
 * icon.
 */
package com.syrovia.ti;

import static com.syrovia.ti.ChooseTabTest.pick;
import static com.syrovia.ti.ChooseTabTest.scrollToBottom;
import static com.syrovia.ti.ChooseTabTest.title;
import static com.syrovia.ti.HomeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrovia.ti.activity.CarListActivity;
import com.syrovia.ti.activity.CarNewsActivity;
import com.syrovia.ti.activity.ChooseBrandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarListActivityTest extends AppTestBase {

    @Test
    public void keywordResultsPageAndEveryPanelFiltersFromPageOne() {
        // The keyword comes in as an intent extra; the title then reads 搜索结果.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CarListActivity.class).putExtra("keyword", "2020款");
        CarListActivity a = Robolectric.buildActivity(CarListActivity.class, in).setup().get();
        View screen = a.getWindow().getDecorView();
        RecyclerView list = a.findViewById(R.id.import_listview);
        assertEquals("搜索结果", text(screen, R.id.title_text));
        // waitFor runs the main looper until the response has filled the first page of 6 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 6 && title(list, 0).startsWith("奥迪Q5L"));
        scrollToBottom(screen);
        // The second page is appended, not swapped in, so the count reaches 12.
        waitFor(() -> list.getAdapter().getItemCount() == 12 && title(list, 11).startsWith("长安CS75 PLUS"));

        pick(screen, R.id.rl_chexing, R.id.ll_chexing, R.id.gv_chexing, 1); // 轿车, still of the keyword
        // The count drops from 12 to 5, which shows the filter replaced the list starting from
        // page one instead of appending to it.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && title(list, 0).startsWith("宝马3系"));
        pick(screen, R.id.rl_chexing, R.id.ll_chexing, R.id.gv_chexing, 2); // SUV
        waitFor(() -> list.getAdapter().getItemCount() == 6 && title(list, 0).startsWith("奥迪Q5L")
                && title(list, 1).startsWith("宝马X1"));
        pick(screen, R.id.rl_paixu, R.id.ll_paixu, R.id.gv_paixu, 4); // 月供从高到低
        // Sorting keeps the SUV filter: the same 6 rows come back in a new order.
        waitFor(() -> title(list, 2).startsWith("途观L") && title(list, 5).startsWith("长安CS75 PLUS"));
        pick(screen, R.id.rl_paixu, R.id.ll_paixu, R.id.gv_paixu, 1); // 首付从低到高
        waitFor(() -> title(list, 0).startsWith("博越"));
        pick(screen, R.id.rl_yuegong, R.id.ll_yuegong, R.id.gv_yuegong, 2); // 2000-3000
        // The monthly-payment range narrows the rows to 2 while the earlier choices still apply.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && title(list, 0).startsWith("本田CR-V")
                && title(list, 1).startsWith("RAV4荣放"));
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent car = shadowOf(a).getNextStartedActivity();
        assertEquals(CarNewsActivity.class.getName(), car.getComponent().getClassName());
        // The clicked row passes its goods id, 10, on to the detail page.
        assertEquals(10, car.getIntExtra("id", 0));

        pick(screen, R.id.rl_shoufu, R.id.ll_shoufu, R.id.gv_shoufu, 1); // 1万以下
        // Combined with the earlier filters this range matches no rows, so the no-data view must
        // show.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_nodata).getVisibility());
        screen.findViewById(R.id.rl_pinpai).performClick();
        assertEquals(ChooseBrandActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.title_leftIco).performClick();
        // The back icon finishes the activity.
        assertTrue(a.isFinishing());
    }
}
