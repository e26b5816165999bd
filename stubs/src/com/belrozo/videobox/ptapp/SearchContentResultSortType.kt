/*
 * Stand-in for the meeting host's sort orders of a content search (com.belrozo.videobox.ptapp.SearchContentResultSortType).
 */
package com.belrozo.videobox.ptapp

enum class SearchContentResultSortType { MOST_RELEVANT, NAME_A_TO_Z, MOST_RECENTLY_ADDED }
