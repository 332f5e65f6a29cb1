/*
 * Abstract callback: subclasses implement process to act on a supplied Map.
 */
package app.util;

import java.util.Map;

public abstract class MapProcessor {

	public abstract void process( Map map );

}
// End MapProcessor.java
