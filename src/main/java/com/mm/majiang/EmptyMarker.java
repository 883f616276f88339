/*
 * Empty class that has only a no-argument constructor and no state.
 */
package com.mm.majiang;

public class EmptyMarker {
    public EmptyMarker() {
    }

}
