/*
 * Shows three buttons for browsing news sources level by level and reading a chosen article aloud.
 * A click below a source's last depth moves lh down one level and runs that depth's solver, and
 * its FinishDownload callback then fills the new level. A click at the last depth downloads the
 * page, extracts its text with Filters and speaks it through TTShelp. lh, speakView and the button
 * list are shared by every listener, and setTTS must be called before the first click.
 */
package great.games.apps.readme.pager;

import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import great.games.apps.readme.Filters;
import great.games.apps.readme.HTMLContent;
import great.games.apps.readme.IFinishLoading;
import great.games.apps.readme.LevelHelper;
import great.games.apps.readme.R;
import great.games.apps.readme.TTSHelper;
import great.games.apps.readme.helper.AritcleFactory;
import great.games.apps.readme.helper.ArticleSolver;
import great.games.apps.readme.helper.ISolver;
import great.games.apps.readme.helper.ScraperSolver;
import great.games.apps.readme.helper.SimpleSolver;

import java.util.ArrayList;

public class RecomendedFragment extends Fragment implements BaseFragment {
    private TTSHelper TTShelp = null;
    /**
     * Holds the entries of the level being shown; every button label and URL, and the current
     * depth, are read from it.
     */
    LevelHelper lh = new LevelHelper();

    final ArrayList<Button> btns = new ArrayList<Button>();
    HTMLContent html = new HTMLContent();
    Filters filter = new Filters();

    /**
     * One ScraperSolver and one SimpleSolver are shared by all the sources registered below, so
     * each solve replaces the entries of the previous one.
     */
    ScraperSolver content = new ScraperSolver();
    SimpleSolver simple = new SimpleSolver();
    AritcleFactory factory = new AritcleFactory();
    /**
     * Holds the button whose article is playing, or null; a second click on that button stops
     * playback.
     */
    View[] speakView = new View[1];

    final RecomendedFragment pointer = this;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each ArticleSolver is one depth. The Huffington Post entry scrapes anchors that are
        // direct children of h3 elements straight away. The other two sources first offer a fixed
        // list of three sections from SimpleSolver and scrape the chosen section at their second
        // step.
        factory.addUnit("The Huffington Post", "http://www.huffingtonpost.com", new ArticleSolver(content, new String[]{"h3 > a"}));
        factory.addUnit("The New York Times",
                "http://www.nytimes.com/",
                new ArticleSolver(simple, new String[]{"Business", "http://www.nytimes.com/pages/business/", "World",
                        "http://www.nytimes.com/pages/world/", "U.S.", "http://www.nytimes.com/pages/national/"}),
                new ArticleSolver(content, new String[]{"h3 > a"}));
        factory.addUnit("Chicago Tribune", "http://www.chicagotribune.com/",
                new ArticleSolver(simple, new String[]{"Nation&World", "http://www.chicagotribune.com/news/nationworld/", "Business",
                        "http://www.chicagotribune.com/business/", "Sports", "http://www.chicagotribune.com/sports/"}),
                new ArticleSolver(content, new String[]{"h3 > a"}));

        LevelHelper.GroupOfUnits group1 = lh.new GroupOfUnits();


        // Which source lands on which button follows the factory's Hashtable key order, not the
        // order of the addUnit calls above.
        String title = factory.getTitle(0);

        group1.add(0, title, factory.getUrl(title));

        title = factory.getTitle(1);

        group1.add(1, title, factory.getUrl(title));

        title = factory.getTitle(2);

        group1.add(2, title, factory.getUrl(title));

        lh.setCurrentGroup(group1);
        View thisView = getView();

        Button btn1 = (Button) thisView.findViewById(R.id.buttonRow1);
        // The multiply colour 0xFF keeps only the blue channel and the add colour 0xFF raises blue
        // to full, so the background is drawn solid blue.
        btn1.getBackground().setColorFilter(new LightingColorFilter(0xFF, 0xFF));
        Button btn2 = (Button) thisView.findViewById(R.id.buttonRow2);
        btn2.getBackground().setColorFilter(new LightingColorFilter(0xFF, 0xFF));
        Button btn3 = (Button) thisView.findViewById(R.id.buttonRow3);
        btn3.getBackground().setColorFilter(new LightingColorFilter(0xFF, 0xFF));

        btns.add(btn1);
        btns.add(btn2);
        btns.add(btn3);

        updateButtons();
        makeListenersB();

    }


    private void makeListenersB() {

        for (Button b : btns)
        {

            // Touch down resets every label, disables the other two buttons and marks this one as
            // loading. Returning false lets the click listener still run.
            b.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        updateButtons();
                        for (Button b : btns) {

                            if (v != b)
                                b.setEnabled(false);
                        }

                        if (v instanceof Button)
                            ((Button) v).setText("Loading...");
                    }
                    return false;
                }
            });


            // Each button gets its own listener object, so info, title and the two callbacks are
            // kept per button.
            b.setOnClickListener(new View.OnClickListener() {


                Finishing finishSpeak = new Finishing();
                FinishDownload finishDown = new FinishDownload();
                // info caches the text this button last read and title names the entry it belongs
                // to; both are set only after a successful download.
                String info = "";
                String title = "";

                private void WriteToButton(View v, String text) {
                    if (v instanceof Button)
                        ((Button) v).setText(text);

                }

                @Override
                public void onClick(View v) {
                    try {

                        // Cancels any pending download and stops speech before the new action
                        // begins. A null TTShelp makes this throw, and the catch below then ends
                        // the click.
                        html.cancelURLContentThread(getActivity());
                        TTShelp.stop(true);

                        boolean refresh = false;
                        int num = (Integer) v.getTag();
                        // Starts with three empty entries, so any position a solver leaves
                        // unfilled keeps an empty URL.
                        LevelHelper.GroupOfUnits group = lh.new GroupOfUnits();

                        group.add(0, "", "");
                        group.add(1, "", "");
                        group.add(2, "", "");

                        String url = lh.getUrl(num);
                        String baseTitle = lh.getBaseTitle(num);

                        // An empty URL marks such a placeholder button, so the click only gives the
                        // buttons back their titles.
                        if (url.equals("")) {
                            updateButtons();
                            return;
                        }
                        // While the depth is below the source's step count, the click loads
                        // another list; otherwise the entry is an article to read. If baseTitle is
                        // not registered in factory, getMaxDept throws and the catch ends the
                        // click.
                        if (lh.getDep() < factory.getMaxDept(baseTitle)) {
                            ArticleSolver articleSolver = factory.getArticleSolver(baseTitle, lh.getDep());
                            // The level moves down first, so that a solver reporting at once
                            // refreshes the buttons with the new level.
                            lh.setNextGroup(num, group);
                            lh.next(num);

                            if (articleSolver != null) {
                                // The download finishes later. FinishDownload then writes into
                                // this same group object, which lh now holds, and refreshes the
                                // buttons.
                                finishDown.setParams(group, articleSolver);
                                articleSolver.getSolver().execute(getActivity(), url, finishDown);
                            } else if (baseTitle.equals("Chicago Tribune")) {
                                refresh = true;
                                group.add(0, "Nation&World", "http://www.chicagotribune.com/news/nationworld/");
                                group.add(1, "Business", "http://www.chicagotribune.com/business/");
                                group.add(2, "Sports", "http://www.chicagotribune.com/sports/");
                            } else if (baseTitle.equals("The New York Times")) {
                                refresh = true;
                                group.add(0, "Business", "http://www.nytimes.com/pages/business/");
                                group.add(1, "World", "http://www.nytimes.com/pages/world/");
                                group.add(2, "U.S.", "http://www.nytimes.com/pages/national/");
                            }

                            if (refresh)
                                updateButtons();
                        } else {
                            // At the last depth, clicking a button other than the playing one
                            // starts or resumes reading, and clicking the playing one stops it.
                            if (speakView[0] != v) {
                                // A new download is needed when this button has no cached text or
                                // when the cached text belongs to a different entry; otherwise the
                                // cached text is resumed.
                                if (info.equals("") || !title.equals(lh.getTitle(num))) {

                                    // relative links are resolved against the Chicago Tribune site
                                    if (!url.startsWith("http://"))
                                        url = "http://www.chicagotribune.com" + url;

                                    // Cleared so that a failed download leaves nothing for a later
                                    // click to resume.
                                    info = "";
                                    finishSpeak.setParams(v, lh.getTitle(num));
                                    html.getURLContentThread(getActivity(), url, finishSpeak);
                                } else {
                                    TTShelp.resume(info);
                                    WriteToButton(v, "Playing...\n Press to stop");

                                }

                                // Recorded before the download completes, so a second click on
                                // this button while it is loading takes the stop path.
                                speakView[0] = v;
                            } else {
                                updateButtons();
                                TTShelp.stop(true);
                                speakView[0] = null;
                            }


                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                        }
                    }
                }


                // Receives the article page. On success it extracts the text, stores it with the
                // entry's title for later resumes, starts speaking and relabels the buttons. On
                // failure it shows a toast and restores the labels.
                class Finishing implements IFinishLoading {
                    private View v;
                    private String changedTitle;

                    public void setParams(View v, String changedTitle) {
                        this.v = v;
                        this.changedTitle = changedTitle;
                    }

                    @Override
                    public void finish(String result) {
                        if (result != null) {

                            info = filter.getArticleFromContextWithoutBrackets(result);
                            title = changedTitle;
                            TTShelp.speak(info);
                            // updateButtons runs first because it rewrites every label, and the
                            // playing label has to be written after it.
                            updateButtons();
                            WriteToButton(v, "Playing...\n Press to stop");

                        } else {
                            Toast.makeText(getActivity(), "Unable to download", Toast.LENGTH_SHORT).show();

                            updateButtons();
                        }
                    }
                }

                // Receives the list page for the level the click just entered and fills that
                // level's entries from the solver.
                class FinishDownload implements IFinishLoading {

                    private ArticleSolver articleSolver;
                    private LevelHelper.GroupOfUnits group;

                    public void setParams(LevelHelper.GroupOfUnits group, ArticleSolver articleSolver) {
                        this.articleSolver = articleSolver;
                        this.group = group;
                    }

                    @Override
                    public void finish(String result) {
                        if (result != null) {

                            ISolver scraperSolver = articleSolver.getSolver();
                            // Both solvers clear their previous entries before solving, so the
                            // loop reads only this page's results.
                            scraperSolver.solve(result, articleSolver.getParams());

                            // Only indices 0 to 2 reach a button, since updateButtons reads one
                            // title for each of the three buttons.
                            for (int i = 0; i < scraperSolver.getSize(); i++) {
                                group.add(i, scraperSolver.getTitle(i), scraperSolver.getUrl(i));
                            }
                        } else {
                            Toast.makeText(getActivity(), "Unable to download", Toast.LENGTH_SHORT).show();
                            // Undoes the level advance that the click made before the download.
                            lh.prev();
                        }
                        updateButtons();

                    }

                }
            });


        }
    }

    /**
     * Re-enables every button, labels it from the current level of lh and tags it with its
     * position 0, 1 or 2, which onClick reads back as the entry index.
     */
    private void updateButtons() {
        int i = 0;
        for (Button b : btns)
        {
            b.setEnabled(true);
            b.setText(lh.getTitle(i));
            b.setTag(i++);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.recomended, container, false);
    }

    public void setTTS(TTSHelper TTShelp) {
        this.TTShelp = TTShelp;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean change = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Speech and downloads are stopped and the labels redrawn only when lh can step back a
            // level; at the top level nothing changes and false is returned.
            if (lh.prev()) {
                TTShelp.stop(false);
                html.cancelURLContentThread(getActivity());
                // Cleared so that a button click after going back starts playback and does not
                // take the stop path.
                speakView[0] = null;

                if (btns != null) {
                    updateButtons();
                    change = true;
                }

            }
        }

        return change;
    }
}
