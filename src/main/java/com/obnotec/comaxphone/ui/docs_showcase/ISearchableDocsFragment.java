/*
 * Search hooks that the activity calls on the tracked list fragment.
 */
package com.obnotec.comaxphone.ui.docs_showcase;

interface ISearchableDocsFragment
{
    void resetSearch();
    void searchDocsByQuery(String query);
}
