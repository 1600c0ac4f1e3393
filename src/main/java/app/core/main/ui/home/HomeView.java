/*
 * Callback the home presenter uses to show a titled message.
 */
package app.core.main.ui.home;

public interface HomeView {
    void onMessage(String title, String message);
}
