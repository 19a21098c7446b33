/*
 * Maps an EUC pair to row (lead - 161) times 94 plus (trail - 161), and returns -1 for leads below
 * 161; for example, 176,161 gives 1410.
 */
package app.charset.probe;

public final class  EucProbe extends TwoByteProbe {

	public EucProbe(){}
	
	@Override
	protected final int indexOf(byte bytes[], int start)
    {
        int index = -1;
        int lead = bytes[start] & 0xff;
        if(lead >= 161)
        {
            int trail = bytes[start + 1] & 0xff;
            index = (lead - 161) * 94 + trail - 161;
        }
        return index;
    }

}
