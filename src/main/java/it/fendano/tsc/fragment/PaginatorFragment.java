/*
 * Base fragment that adds only a page name, stored through setPageName and read through
 * getPageName.
 */
package it.fendano.tsc.fragment;

public class PaginatorFragment extends FendanoBaseFragment {
    protected String mPageName;

    public PaginatorFragment() {
    }

    public String getPageName() {
        return mPageName;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }
}
