/*
 * Checks that ChooseFwLayout keeps a single chosen item, reports a touch to its listener, and
 * clears the choice when given new data.
 */
package com.ixrora.videoeditor.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseFwLayoutTest {

    @Test
    public void touchedItemIsTheOnlyChosenOneAndNewDataClearsTheChoice() {
        ChooseFwLayout layout = new ChooseFwLayout(RuntimeEnvironment.getApplication(), null);
        layout.setMoneyData(Arrays.asList("a", "b", "c"));
        // This choice is made before the listener is set, so it is not recorded.
        layout.setDefaultPositon(0);
        final List<String> chosen = new ArrayList<>();
        layout.setOnChoseMoneyListener(new ChooseFwLayout.OnChoseMoneyListener() {
            @Override
            public void onChose(int position, boolean isChecked, String data) {
                chosen.add(position + " " + isChecked + " " + data);
            }
        });
        layout.getChildAt(2).performClick();
        // The click reports position 2, isChecked true and the item's text c, and only item 2
        // stays selected.
        assertEquals(Arrays.asList("2 true c"), chosen);
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2, layout.getChildAt(i).isSelected());
        }
        layout.setMoneyData(Arrays.asList("d", "e"));
        // setMoneyData ends with setDefaultPositon(-1), which reports nothing and leaves the new
        // first item unselected.
        assertEquals(Arrays.asList("2 true c"), chosen);
        assertFalse(layout.getChildAt(0).isSelected());
    }
}
