/*
 * Constants for taxon group categories; OTHER is declared first, so its ordinal is 0 and it comes
 * first in values().
 */
package com.Fenletia.Nbn;

public enum GroupMarker
{
	OTHER,
	AMPHIBIAN,
	ANNELID,
	ARANEAE,
	BIRD,
	CENTIPEDES,
	CRUSTACEAN,
	ECHINODERMS,
	FISH,
	FLAT_WORM_TURBELLARIA,
	FUNGUS,
	HIGHER_PLANTS,
	INSECT,
	JELLYFISH,
	LOWER_PLANTS,
	MAMMAL,
	MOLLUSCS,
	NEMATODES,
	NO_SPECIES,
	PLANT,
	REPTILE,
	SPONGE;
}
