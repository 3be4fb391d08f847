/*
 * Contract that takes a GL object and returns the GL to use instead.
 */
package com.valteria.ckwatchfree;

import javax.microedition.khronos.opengles.GL;

interface GLWrapper {
	GL wrap(GL gl);
}
