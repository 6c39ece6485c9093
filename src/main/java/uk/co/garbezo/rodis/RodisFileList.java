/*
 * Raw ArrayList subclass that adds no fields or methods of its own.
 */
package uk.co.garbezo.rodis;

import java.util.ArrayList;

public final class RodisFileList extends ArrayList {

}
