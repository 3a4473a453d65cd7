/*
 * Callback for handing a search query string to its implementer.
 */
package sysavan.bible.kjv.pinkbible;

interface QueryTextReceiver {
    void setQueryText(String queryText);
}
