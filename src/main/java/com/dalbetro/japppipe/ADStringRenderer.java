package com.dalbetro.japppipe;

/**
 * Text rendered with FreeType (freetype-lib) for the engine. The activity only holds one.
 */
public class ADStringRenderer {
}
