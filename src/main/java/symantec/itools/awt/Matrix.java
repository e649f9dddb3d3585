package symantec.itools.awt;

/**
 * A table row handed to CompareCells.callBackSwap, which reads its row index.
 */
public class Matrix {

	public Matrix(int row) {
		// Stores the index as given; there is no range check.
		this.row = row;
	}

	int row;

}
