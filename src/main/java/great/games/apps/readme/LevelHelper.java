/*
 * Keeps a tree of menu levels and a cursor over it. Each group maps integer keys to a title, a
 * link and an optional child group. next(key) moves the cursor to that child and prev() moves it
 * back to the parent; each returns false and leaves the cursor in place when there is no such
 * group. Linking a child through add(key, next) or setNextGroup records its parent, sets its depth
 * one higher and gives it the top-level title it sits under.
 */
package great.games.apps.readme;

import android.util.SparseArray;

public class LevelHelper
{
	
	private GroupOfUnits currentGroup = null;
	
	public class GroupOfUnits {
		
		private SparseArray<String> titles = new SparseArray<String>();
		private SparseArray<String> urls = new SparseArray<String>();
		private SparseArray<GroupOfUnits> nexts = new SparseArray<GroupOfUnits>();
		
		private String baseTitle = "";
		private GroupOfUnits prev = null;
		
		private int dep;
		
		/**Add a new record of <Group, Url>*/
		public void Add (int key, String title, String url, GroupOfUnits next)
		{
			titles.put(key, title);
			urls.put(key, url);
			nexts.put(key, next);
		}
		
		public void add (int key, String title, String url)
		{
			titles.put(key, title);
			urls.put(key, url);
		}
		
		public void add (int key, GroupOfUnits next)
		{
			nexts.put(key, next); 
			next.prev = this;
			next.setDep(dep+1);
			
			// The base title passes down from the first level. If the root holds World under key
			// 2, its child there gets depth 1 and base title World, and that child's own children
			// get depth 2 and the same base title.
			if (dep == 0)
				next.setBaseTitle(titles.get(key) );
			else
				next.setBaseTitle(baseTitle );
		}
			
		public GroupOfUnits getPrev()	{ return prev;	}
		public GroupOfUnits getNext(int key)	{ return nexts.get(key);	}
		public String getTitle(int key)			{ return titles.get(key);	}	
		public String getUrl(int key)			{ return urls.get(key);	}
		public int getDep ()					{ return dep;	}
		
		public void setDep (int dep)			{ this.dep = dep;	}
		
		public String getBaseTitle () 			{ return baseTitle;	}
		public void setBaseTitle(String baseTitle) { this.baseTitle =  baseTitle;	}
		
	}
	
	public boolean next (int num)
	{
		if (currentGroup != null)
		{
			GroupOfUnits temp = currentGroup.getNext(num);
			
			if (temp != null)
			{
				currentGroup = temp;
				return true;
			}		
		}
		
		return false;
	}
	
	public boolean prev ()
	{
		if (currentGroup != null)
		{
			GroupOfUnits temp = currentGroup.getPrev();
			
			if (temp != null)
			{
				currentGroup = temp;
				return true;
			}		
		}
		
		return false;
	}
	
	public void setNextGroup (int key, GroupOfUnits next)
	{
		currentGroup.add(key,  next);
	}
	
	public void setCurrentGroup (GroupOfUnits curr)
	{
		currentGroup = curr;
	}
	
	public String getTitle (int key) { 
		
		return currentGroup!=null ? currentGroup.getTitle(key) : "";
	}
	public String getBaseTitle (int key) {
		
		return currentGroup!=null ?   (currentGroup.getDep() == 0 ? currentGroup.getTitle(key) : currentGroup.getBaseTitle() ): ""; 
	}
	public String getUrl (int key) { 
		
		return currentGroup!=null ? currentGroup.getUrl(key) : "";
	}
	/**
	 * Needs a current group, unlike the getters above, which return an empty string when none is
	 * set.
	 */
	public int getDep () {
		return currentGroup.getDep();
		
	}
}
