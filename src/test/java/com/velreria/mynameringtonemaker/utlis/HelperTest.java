/*
 * Checks that Helper.getHeaderList splits contacts into groups, giving type 0 to the first contact
 * of each group and 1 to the rest. Names that start with any digit share one group, and letters
 * group regardless of case.
 */
package com.velreria.mynameringtonemaker.utlis;

import static org.junit.Assert.assertEquals;

import com.velreria.mynameringtonemaker.adapter.Contact_Model_Class;

import org.junit.Test;

import java.util.ArrayList;

public class HelperTest {

    @Test
    public void firstOfEachInitialAndOfAllDigitsOpensAGroup() {
        ArrayList<Contact_Model_Class> list = new ArrayList<>();
        for (String name : new String[]{"1 Taxi", "24 Pizza", "al", "Anna", "Bob"}) {
            list.add(new Contact_Model_Class("1", name, "", "", null));
        }
        ArrayList<Contact_Model_Class> marked = Helper.getHeaderList(list);
        // "1 Taxi" opens the digit group and "24 Pizza" joins it, "al" opens A and "Anna" joins it
        // despite the case difference, and "Bob" opens B.
        int[] types = {0, 1, 0, 1, 0};
        for (int i = 0; i < types.length; i++) {
            assertEquals(list.get(i).getContact_name(), types[i], marked.get(i).getType());
        }
    }
}
