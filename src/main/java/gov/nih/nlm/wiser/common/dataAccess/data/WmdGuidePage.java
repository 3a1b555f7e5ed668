/*
 * Read-only record of one guide page, holding its ID, name, page number and content, all set by
 * the constructor and exposed only through getters.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

public class WmdGuidePage {
	private int wmdGuidePageId;
	private String name;
	private int pageNumber;
	private String content;

	public WmdGuidePage(int wmdGuidePageId, String name, int pageNumber,
			String content) {
		super();
		this.wmdGuidePageId = wmdGuidePageId;
		this.name = name;
		this.pageNumber = pageNumber;
		this.content = content;
	}

	public int getWmdGuidePageId() {
		return wmdGuidePageId;
	}

	public String getName() {
		return name;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public String getContent() {
		return content;
	}
	
}
