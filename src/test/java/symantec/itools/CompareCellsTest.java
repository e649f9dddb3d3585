/*
 * Sorts rows with a CompareCells subclass from another package and checks that the selection
 * follows the rows. A bubble sort stands in for a table, and each swap calls callBackSwap so that
 * the BitSet and the selected row track the moved rows. The tests also check how reverse changes
 * lessThan.
 */
package symantec.itools;

import static org.junit.Assert.*;

import java.util.BitSet;

import org.junit.Test;

import symantec.itools.awt.CompareCells;
import symantec.itools.awt.Matrix;

/**
 * Sorting table rows with a CompareCells subclass, from outside its package.
 */
public class CompareCellsTest
{
    static class CompareNumbers extends CompareCells
    {
        public int compareObjects(Object o1, Object o2)
        {
            // Any cell that is not an Integer fails with ClassCastException.
            return ((Integer) o1).compareTo((Integer) o2);
        }
    }

    /** bubble-sorts the rows as a table does, reporting each swap */
    static void sort(Integer[] rows, CompareCells compare)
    {
        for (int end = rows.length - 1; end > 0; end--) {
            for (int i = 0; i < end; i++) {
                // Rows swap only when lessThan holds, and after reverse that includes equal
                // values.
                if (compare.lessThan(rows[i + 1], rows[i])) {
                    Integer row = rows[i];
                    rows[i] = rows[i + 1];
                    rows[i + 1] = row;
                    // Passes both row positions so the comparator can move the selection with the
                    // rows.
                    compare.callBackSwap(new Matrix(i), new Matrix(i + 1));
                }
            }
        }
    }

    @Test
    public void sortsRowsAndKeepsTheSelection()
    {
        CompareNumbers compare = new CompareNumbers();
        BitSet selected = new BitSet();
        // Row 0 holds 3, so after the swaps (0,1) and (1,2) the selection ends on row 2.
        selected.set(0);
        compare.setCurrentBitSet(selected);
        compare.setSelectedRow(0);
        Integer[] rows = {3, 1, 2};
        sort(rows, compare);
        assertArrayEquals(new Integer[] {1, 2, 3}, rows);
        assertEquals("{2}", selected.toString());
        assertEquals(2, compare.getSelectedRow());

        // Reversed, 1,2,3 swaps (0,1), (1,2), then (0,1), and the selection moves from 2 to 1 to
        // 0.
        compare.reverse();
        sort(rows, compare);
        assertArrayEquals(new Integer[] {3, 2, 1}, rows);
        assertEquals("{0}", selected.toString());
        assertEquals(0, compare.getSelectedRow());
    }

    @Test
    public void reversedOrderCountsEqualValuesAsLess()
    {
        CompareNumbers compare = new CompareNumbers();
        assertFalse(compare.lessThan(1, 1));
        compare.reverse();
        assertTrue(compare.lessThan(1, 1));
        assertTrue(compare.lessThan(2, 1));
        assertFalse(compare.lessThan(1, 2));
    }

    @Test
    public void swapMovesOnlyTheSwappedRows()
    {
        CompareNumbers compare = new CompareNumbers();
        BitSet bits = new BitSet();
        bits.set(1);
        bits.set(3);
        compare.setCurrentBitSet(bits);
        compare.setSelectedRow(1);
        // Bit 1 moves to 2 and bit 3 stays, giving {2, 3}.
        compare.callBackSwap(new Matrix(1), new Matrix(2));
        assertEquals("{2, 3}", bits.toString());
        assertEquals(2, compare.getSelectedRow());
        // Both rows are set, so the bits stay the same while the selected row follows to 3.
        compare.callBackSwap(new Matrix(2), new Matrix(3));
        assertEquals("{2, 3}", bits.toString());
        assertEquals(3, compare.getSelectedRow());
        // This swap leaves out row 3, so the selected row stays put.
        compare.callBackSwap(new Matrix(0), new Matrix(1));
        assertEquals(3, compare.getSelectedRow());
    }
}
