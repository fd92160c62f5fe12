/*
 * Builds a three-source tree and walks it for the recommended fragments. Each level's titles and
 * URLs sit in a LevelHelper group, and an ArticleSolver per source and depth turns a downloaded
 * page into the next group. load advances the level at once and fills the new group when
 * FinishDownload receives the page, then calls loading. talk fetches an article through
 * HTMLContent; Finishing filters it, speaks it and calls speaking. info and title cache the last
 * spoken article so the same row can resume.
 */
package great.games.apps.readme.pager;

import android.content.Context;
import android.text.TextUtils;

import great.games.apps.readme.Filters;
import great.games.apps.readme.HTMLContent;
import great.games.apps.readme.IFinishLoading;
import great.games.apps.readme.LevelHelper;
import great.games.apps.readme.TTSHelper;
import great.games.apps.readme.helper.AritcleFactory;
import great.games.apps.readme.helper.ArticleSolver;
import great.games.apps.readme.helper.ISolver;
import great.games.apps.readme.helper.ScraperSolver;
import great.games.apps.readme.helper.SimpleSolver;

public class RecomendedLogic {
	AritcleFactory factory = new AritcleFactory();
	LevelHelper lh = new LevelHelper();
	HTMLContent html = new HTMLContent();
	SimpleSolver simple = new SimpleSolver();
	private IRecommandedState states;
	private TTSHelper TTShelp = null;	
	Filters filter = new Filters();
	ScraperSolver content = new ScraperSolver();	
	Finishing finishSpeak = new Finishing();
	FinishDownload finishDown = new FinishDownload(); 
	/**
	 * info holds the filtered text of the last spoken article and title holds that row's title;
	 * both start empty, so the first talk always downloads.
	 */
	String info = "";
	String title = "";
	
	public void setTTS(TTSHelper TTShelp)
	{
		this.TTShelp = TTShelp;	
	}
	
	public void init() {		
		// The first source gets only the page scraper, while the other two get a section-list
		// solver first and the scraper after it.
		factory.addUnit("The Huffington Post","http://www.huffingtonpost.com",
				new ArticleSolver(content,
						new String[]{"h3 > a"}));
		
		factory.addUnit("The New York Times","http://www.nytimes.com/",
				new ArticleSolver(simple,
						new String[]{"Business","http://www.nytimes.com/pages/business/",
						"World","http://www.nytimes.com/pages/world/",
						"U.S.","http://www.nytimes.com/pages/national/"}),
				new ArticleSolver(content,
						new String[]{"h3 > a"}));
		
		
		factory.addUnit("Chicago Tribune","http://www.chicagotribune.com/",
				new ArticleSolver(simple,
						new String[]{"Nation&World","http://www.chicagotribune.com/news/nationworld/",
						"Business","http://www.chicagotribune.com/business/",
						"Sports","http://www.chicagotribune.com/sports/"}),
				new ArticleSolver(content,
						new String[]{"h3 > a"}));
		
		LevelHelper.GroupOfUnits group1 = lh.new GroupOfUnits();		
		// This local title shadows the field, so building the top group leaves the cached spoken
		// title alone.
		String title = factory.getTitle(0);
		group1.add(0, title, factory.getUrl(title));
		title = factory.getTitle(1);
		group1.add(1, title, factory.getUrl(title));
		title = factory.getTitle(2);
		group1.add(2, title, factory.getUrl(title));

		lh.setCurrentGroup(group1);
	}	

	/**
	 * Cancels any page fetch as well as speech; load and talk call it first, so each new request
	 * starts with the previous fetch cancelled.
	 */
	public void stop(boolean forResumeLater, Context con)
	{
		html.cancelURLContentThread(con);
		TTShelp.stop(forResumeLater);
	}
	
	public void stop(boolean forResumeLater)
	{
		TTShelp.stop(forResumeLater);
	}
	public int getMaxDept(int num)
	{
		return factory.getMaxDept(lh.getBaseTitle(num));
	}
	
	public int getCurrentDept()
	{
		return lh.getDep();
	}
	
	public boolean previous()
	{		
		return lh.prev();
	}
	
	public void load(Context con, int num)
	{
		stop(true,con);
		LevelHelper.GroupOfUnits group = lh.new GroupOfUnits();	
		String url = lh.getUrl(num);
		String baseTitle = lh.getBaseTitle(num);
		// A button with no URL only gives the buttons back their titles.
		if (!TextUtils.isEmpty(url)) {
			try {
				ArticleSolver articleSolver = factory.getArticleSolver(baseTitle , lh.getDep());
				ISolver solver = null;
				// The level advances before the download finishes, so the fragment calls
				// previous() when loading reports failure; FinishDownload fills this still-empty
				// group later.
				lh.setNextGroup(num, group);
				lh.next(num);
				if (articleSolver != null) {
					solver = articleSolver.getSolver();
					// finishDown is a single shared instance, so its group and solver are those of
					// the latest load.
					finishDown.setParams(group, articleSolver);
					solver.execute(con, url, finishDown);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			states.loading(true);
	}
	
	public void talk(Context con,int num)
	{
		stop(true,con);		
		String url = lh.getUrl(num);		
		if (!TextUtils.isEmpty(url)) {
			try {
				// Same row as the cached article, so the stored text is resumed with no fetch.
				if (!info.equals("") && title.equals(lh.getTitle(num))) {
					TTShelp.resume(info);
					states.speaking(true);

				} else {
					// relative links are resolved against a fixed host
					if (!url.startsWith("http://"))
						url = "http://www.chicagotribune.com" + url;
					// Cleared so that a failed fetch leaves no earlier text to resume.
					info = "";
					
					finishSpeak.setParams(lh.getTitle(num));
					html.getURLContentThread(con,url,finishSpeak);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			states.loading(true);
	}

	public void setRecommandedStates(IRecommandedState state)
	{
		states =state;
		
	}

	public CharSequence getTitle(int i) {
		return lh.getTitle(i);
	}
	
	class Finishing implements IFinishLoading
	{
		private String changedTitle;
		
		public void setParams(String changedTitle)
		{
			this.changedTitle = changedTitle;
		}
		
		@Override
		public void finish(String result) {
			// A null result means the fetch failed.
			if(result != null)
			{
				info = filter.getArticleFromContextWithoutBrackets(result);
				title = changedTitle;
				TTShelp.speak(info);
				states.speaking(true);
			}
			else
				states.speaking(false);			
		}		
	}
	
	
	
	class FinishDownload implements IFinishLoading
	{
		private LevelHelper.GroupOfUnits group;
		private ArticleSolver articleSolver;
		public void setParams(LevelHelper.GroupOfUnits group,ArticleSolver articleSolver)
		{
			this.articleSolver = articleSolver;
			this.group = group;
		}
		
		@Override
		public void finish(String result) {
			if(result != null)
			{
				ISolver solver = articleSolver.getSolver();
				// The page is parsed with the params given in init, and each result i becomes row
				// i of the group that load registered.
				solver.solve(result, articleSolver.getParams());
				for (int i = 0;i < solver.getSize(); i++)
				{
					group.add(i, solver.getTitle(i), solver.getUrl(i));
				}
							
				states.loading(true);
			}
			else
				states.loading(false);
		}
		
	}	
}
