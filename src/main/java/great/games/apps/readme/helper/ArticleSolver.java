/*
 * Pairs an ISolver with the string parameters later handed to its solve method. Either may be
 * null, as in the placeholder that AritcleFactory returns past the last depth.
 */
package great.games.apps.readme.helper;

public class ArticleSolver {

    private ISolver solver = null;
    private String[] params = null;

    public ArticleSolver(ISolver solver, final String[] params) {
        this.solver = solver;
        this.params = params;
    }

    public ISolver getSolver() {
        return solver;
    }

    public void setSolver(ISolver solver) {
        this.solver = solver;
    }

    public String[] getParams() {
        return params;
    }

    public void setParams(String[] params) {
        this.params = params;
    }

}
