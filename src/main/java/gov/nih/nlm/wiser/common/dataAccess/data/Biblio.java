/*
 * Carries one bibliographic reference: titles, URL, access date, publication details, authors,
 * page range, disclaimer, a resource type and optional preformatted text. findById fetches one
 * record through BiblioDAO and returns null when the lookup throws, so callers must check for
 * null. The nested BiblioType enum turns stored integer codes into types through a static table
 * that is built once, when the enum is initialised.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.BiblioDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Biblio {

    /**
     * Codes 1 to 4 map to Misc, Html, DisclaimerOnly and Hsdb. For example, get(3) returns
     * DisclaimerOnly, and any other code returns null from the map lookup.
     */
    public static enum BiblioType {
        Misc(1), Html(2), DisclaimerOnly(3), Hsdb(4);
        
        private int mCode;
        
        /**
         * The static block below fills this map after all the constants exist. It is the reverse
         * of getCode.
         */
        private static final Map<Integer, BiblioType> lookup = new HashMap<Integer, BiblioType>();
        static {
            for (BiblioType s : EnumSet.allOf(BiblioType.class))
                lookup.put(s.getCode(), s);
        }
        
        private BiblioType(int aCode) {
            this.mCode = aCode;
        }
        
        /**
         * The method is private, so code outside Biblio can turn a code into a type through get
         * but cannot turn a type back into its code.
         */
        private int getCode() {
            return this.mCode;
        }
        
        public static BiblioType get(int aCode) {
            return lookup.get(aCode);
        }
    }
    
    private String mTitle;
    private String mShortTitle;
    private String mUrl;
    private Date mDateLastAccessed;
    private String mPublisherName;
    private String mPublisherLoc;
    private String mPublishYear;
    private String mEdition;
    private List<BiblioAuthor> mAuthors;
    private String mPages;
    private String mDisclaimer;
    private BiblioType mResourceType;
    private String mPreFormattedText;
    
    /**
     * Returns null, not an empty object, when the DAO throws. The id is included in the log
     * message so the failing record can be traced.
     */
    public static Biblio findById(int id) {
        BiblioDAO dao = new BiblioDAO();
        Biblio result = null;
        try {
            result = dao.findBiblio(id);
        } catch (DataAccessException e) {
            Log.e("Biblio", "Cannot access biblio with ID = " + id, e);
        }
        return result;
    }
    
    
    /**
     * All thirteen values are stored as passed, with no checks. The authors list and the Date are
     * kept by reference.
     */
    public Biblio(String title, String shortTitle, String url,
            Date dateLastAccessed, String publisherName,
            String publisherLoc, String publishYear, String edition,
            List<BiblioAuthor> authors, String pages, String disclaimer,
            BiblioType resourceType, String preFormattedText) {
        super();
        mTitle = title;
        mShortTitle = shortTitle;
        mUrl = url;
        mDateLastAccessed = dateLastAccessed;
        mPublisherName = publisherName;
        mPublisherLoc = publisherLoc;
        mPublishYear = publishYear;
        mEdition = edition;
        mAuthors = authors;
        mPages = pages;
        mDisclaimer = disclaimer;
        mResourceType = resourceType;
        mPreFormattedText = preFormattedText;
    }


    public String getTitle() {
        return mTitle;
    }


    public String getShortTitle() {
        return mShortTitle;
    }


    public String getUrl() {
        return mUrl;
    }


    public Date getDateLastAccessed() {
        return mDateLastAccessed;
    }


    public String getPublisherName() {
        return mPublisherName;
    }


    public String getPublisherLoc() {
        return mPublisherLoc;
    }


    public String getPublishYear() {
        return mPublishYear;
    }


    public String getEdition() {
        return mEdition;
    }


    public List<BiblioAuthor> getAuthors() {
        return mAuthors;
    }


    public String getPages() {
        return mPages;
    }


    public String getDisclaimer() {
        return mDisclaimer;
    }


    public BiblioType getResourceType() {
        return mResourceType;
    }


    public String getPreFormattedText() {
        return mPreFormattedText;
    }
}
