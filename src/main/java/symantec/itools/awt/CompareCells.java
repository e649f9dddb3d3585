/*
 * Orders objects through the subclass's compareObjects and keeps a row selection in step with a
 * sort that swaps rows, by moving the selection bits and the selected row index with each swapped
 * Matrix pair.
 */
package symantec.itools.awt;

import java.util.BitSet;

public abstract class CompareCells implements CompareFuncCB{

	public abstract int compareObjects(Object o1, Object o2);

	public boolean lessThan(Object o1, Object o2) {
		int val = compareObjects(o1, o2);
		// When reversed, equal objects also count as less, since val >= 0 holds for zero.
		if (lessOrBig) return (val < 0);
		else return (val >= 0);
	}

	public void setCurrentBitSet(BitSet bs) {
		this.bs = bs;
	}

	public void setSelectedRow(int selRow) {
		this.selRow = selRow;
	}

	public int getSelectedRow() {
		return selRow;
	}

/*Swaps the selection bits and the selected row of the two swapped rows.*/
	 public void callBackSwap(Object m1o, Object m2o) {
		Matrix m1 = (Matrix) m1o;
		Matrix m2 = (Matrix) m2o;
		boolean m1b = bs.get(m1.row);
		boolean m2b = bs.get(m2.row);
		if (m1b) bs.set(m2.row);
		else bs.clear(m2.row);
		if (m2b) bs.set(m1.row);
		else bs.clear(m1.row);
		if (selRow == m1.row) selRow = m2.row;
		else if (selRow == m2.row) selRow = m1.row;
	}

	public void reverse() {
		lessOrBig = !lessOrBig;
	}

	protected BitSet bs;
	protected int selRow = -1;
	protected boolean lessOrBig = true;

}
