/*
 * Names the three taxon sources used to pick caches and settings.
 */
package com.Fenletia.Nbn;

public enum DataSource {

	UK,

	GLOBAL,

	CUSTOM

}
