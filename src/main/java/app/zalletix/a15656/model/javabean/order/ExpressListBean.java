/*
 * Pairs a numeric express id with its display name. The id is a primitive int, so it reads 0 until
 * set.
 */
package app.zalletix.a15656.model.javabean.order;

/**
 * 可选的快递公司
 */
public class ExpressListBean {

	private int expressId;
	private String expressName;

	public int getExpressId() {
		return expressId;
	}

	public void setExpressId(int expressId) {
		this.expressId = expressId;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}
}
