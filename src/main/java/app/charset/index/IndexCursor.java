/*
 * Pairs a source index with a position that starts at 0 and a last index that starts at -1.
 */
package app.charset.index;

public  final class IndexCursor {

	private CharIndexBase source;
    private int lastIndex;
    private int position;
    
	public IndexCursor(CharIndexBase index) {
        source = index;
        lastIndex = -1;
        position = 0;
	}

}
