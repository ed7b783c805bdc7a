/*
 * Marker interface that Fetched, Failed and SkippedNoProxy implement as the possible fetch
 * results.
 */
package com.belvetec.ang.handler;

public interface FetchRoutePolicy$Outcome {}
