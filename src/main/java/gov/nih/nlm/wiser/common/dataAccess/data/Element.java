/*
 * Holds an element's id, data string and bibliography list, set once in the constructor and read
 * through getters; the list reference is stored and returned as given.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.ArrayList;

public class Element {
	
	private int mElementId;
	private String mWiserData;
	private ArrayList<Biblio> mBibliographies;
	
	
	public Element(int id, String wiserData, ArrayList<Biblio> bibliographies) {
		super();
		this.mElementId = id;
		this.mWiserData = wiserData;
		this.mBibliographies = bibliographies;
	}
	
	public int getElementId(){
		return mElementId;
	}
	
	public String getWiserData(){
		return mWiserData;
	}
	public ArrayList<Biblio> getBibliographies(){
		return mBibliographies;
	}

}
