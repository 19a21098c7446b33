package charset.detection.engine;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Stand-in for the outside charset detector the code imports (util2/IoUtils.detectCharset).
 * It hands on to juniversalchardet's UniversalDetector, so detection is real.
 */
public final class CharsetDetector {

	private final UniversalDetector detector = new UniversalDetector(null);

	public void handleData(byte[] data, int length) {
		detector.handleData(data, 0, length);
	}

	public void dataEnd() {
		detector.dataEnd();
	}

	public String getDetectedCharset() {
		return detector.getDetectedCharset();
	}

	public void reset() {
		detector.reset();
	}
}
