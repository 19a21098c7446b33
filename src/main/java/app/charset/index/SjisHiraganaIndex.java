/*
 * Maps a byte pair with lead byte 0x82 and trail byte 159 to 241 to a slot from 0 to 82 (trail 159
 * gives 0), and any other pair to -1.
 */
package app.charset.index;

@SuppressWarnings({ "unused" })
public final class SjisHiraganaIndex extends CharIndexBase {
	
	public SjisHiraganaIndex(){}

	@Override
	protected final int indexOf(byte buf[], int offset)
    {
        if ((buf[offset] & 0xff) == 0x82)
        {
            int i = buf[offset + 1] & 0xff;
            if (i >= 159 && i <= 241)
                return i - 159;
        }
        return -1;
    }

}
