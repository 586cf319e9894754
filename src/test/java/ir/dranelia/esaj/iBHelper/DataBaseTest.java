/*
 * Checks DataBase, a helper over one named table with an id column and given columns. The first
 * test inserts, selects, lists and deletes rows. The second builds two tables and checks that each
 * helper sees only its own rows.
 */
package ir.dranelia.esaj.iBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    @Test
    public void createInsertSelectDelete() {
        DataBase db = DataBase.createTable("trans", "id", new String[]{"code", "amount"});
        assertTrue(db.exist());
        // Passing null for the id lets it be assigned, so the three rows get ids 1, 2 and 3, as
        // selectAll shows below.
        db.insert(null, "A1", "1000");
        db.insert(null, "B2", "2000");
        db.insert(null, "A1", "3000");

        // select reads back the column it matched on, so it tells whether a value is stored.
        assertEquals("A1", db.select("code", "A1", false));
        assertEquals("3000", db.select("amount", "3000", true));
        assertEquals("", db.select("code", "C3", false));

        // Rows come back newest id first: row 0 is id 3 (A1, 3000) and row 2 is id 1 (A1, 1000).
        ArrayList<ArrayList<String>> all = db.selectAll();
        assertEquals(Arrays.asList("3", "A1", "3000"), all.get(0));
        assertEquals(Arrays.asList("1", "A1", "1000"), all.get(2));

        // Deleting by code removes both A1 rows at once, so the second delete finds nothing and
        // returns false, leaving only B2.
        assertTrue(db.delete("code", "A1"));
        assertFalse(db.delete("code", "A1"));
        assertEquals(1, db.getRowCount());
    }

    /** A second table on the same file is created, and each helper keeps to its own table. */
    @Test
    public void twoTablesKeepTheirOwnRows() {
        DataBase cards = DataBase.createTable("cards", "id", new String[]{"code"});
        DataBase bills = DataBase.createTable("bills", "id", new String[]{"code", "amount"});
        cards.insert(null, "A1");
        bills.insert(null, "B1", "1000");
        assertEquals("A1", cards.select("code", "A1", false));
        assertEquals("1000", bills.select("amount", "1000", false));
        assertEquals(1, cards.getRowCount());
    }
}
