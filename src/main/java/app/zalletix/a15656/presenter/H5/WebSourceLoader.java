/*
 * Callback that receives page titles reported by the web page.
 */
package app.zalletix.a15656.presenter.H5;

public interface WebSourceLoader {

    void loadTitle(String title);
}
