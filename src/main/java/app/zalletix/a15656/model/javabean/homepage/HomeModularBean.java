package app.zalletix.a15656.model.javabean.homepage;

/**
 * One module of the new home page; its data list is kept as JSON text and parsed by module type.
 */
public class HomeModularBean {

	private int modularStyle;
	private int modularHeight;
	/**
	 * Raw JSON text, not a list. The caller parses it into the shape its module needs before use.
	 */
	private String modularDataList;

	public int getModularStyle() {
		return modularStyle;
	}

	public void setModularStyle(int modularStyle) {
		this.modularStyle = modularStyle;
	}

	public int getModularHeight() {
		return modularHeight;
	}

	public void setModularHeight(int modularHeight) {
		this.modularHeight = modularHeight;
	}

	public String getModularDataList() {
		return modularDataList;
	}

	public void setModularDataList(String modularDataList) {
		this.modularDataList = modularDataList;
	}
}
