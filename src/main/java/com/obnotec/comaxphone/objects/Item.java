/*
 * Holds one item's details read from a JSONObject and writes them back as JSON through toJSON. The
 * constructor reads each key on its own, so a missing or unreadable value leaves only that field
 * null. Some keys differ from field names: "C" fills code, "Nm" name, "Tchula_Mida" UnitSize,
 * "PicSrc" img and "Tchula" Cmt. toJSON writes the same keys, so an Item built from JSON
 * serialises back in that shape.
 */
package com.obnotec.comaxphone.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Item {

	/**
	 * Every field starts null, so the no-argument constructor yields an Item with all fields null.
	 */
	private String code = null;
	private String name = null;
	private Long BarKod = null;
	private String AlternateId = null;
	private String Supp = null;
	private Long SuppKod = null;
	private String DepNm = null;
	private Integer DepKod = null;
	private String GrpNm = null;
	private String GrpTtNm = null;
	private Integer GrpKod = null;
	private Double MhrNeto = null;
	private Double Mdr = null;
	private Double MhrMivza = null;
	private Double UnitMhrNeto = null;
	private Double MhrPikadon = null;
	private Double Unit = null;
	private String UnitSize = null;
	private String img;
	private String MivzaNm;
	private Double Cmt;

	public Item() {

	}

	/**
	 * A failure only prints a stack trace; the remaining keys are still read.
	 */
	public Item(JSONObject o) {
		try {
			// With org.json, a JSON null under a string key is read as the text "null", not a Java
			// null.
			setCode(o.getString("C"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setName(o.getString("Nm"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// getLong and getInt also accept numeric strings, e.g. "12.9" becomes 12; non-numeric
			// text throws, leaving the field null.
			setBarKod(o.getLong("BarKod"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setAlternateId(o.getString("AlternateId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setSupp(o.getString("Supp"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setSuppKod(o.getLong("SuppKod"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setDepNm(o.getString("DepNm"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setDepKod(o.getInt("DepKod"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setGrpNm(o.getString("GrpNm"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setGrpTtNm(o.getString("GrpTtNm"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setGrpKod(o.getInt("GrpKod"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setMhrNeto(o.getDouble("MhrNeto"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setMdr(o.getDouble("Mdr"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Skips an absent or JSON-null value without an exception, e.g. {"MhrMivza": null}
			// leaves MhrMivza null; other values still go through getDouble.
			if (o.has("MhrMivza") && !o.getString("MhrMivza").equals("null")) {
				setMhrMivza(o.getDouble("MhrMivza"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setUnitMhrNeto(o.getDouble("UnitMhrNeto"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setMhrPikadon(o.getDouble("MhrPikadon"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setUnit(o.getDouble("Unit"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setUnitSize(o.getString("Tchula_Mida"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setImg(o.getString("PicSrc"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setMivzaNm(o.getString("MivzaNm"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setCmt(o.getDouble("Tchula"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Double getCmt() {
		return Cmt;
	}

	private void setCmt(Double cmt) {
		this.Cmt = cmt;
	}

	public Double getMhrNeto() {
		return MhrNeto;
	}

	private void setMhrNeto(Double mhrNeto) {
		this.MhrNeto = mhrNeto;
	}

	public Double getMdr() {
		return Mdr;
	}

	/**
	 * setMdr and setMivzaNm are the only public setters, so outside code can change only these two
	 * fields after construction.
	 */
	public void setMdr(Double mdr) {
		this.Mdr = mdr;
	}

	public Double getUnitMhrNeto() {
		return UnitMhrNeto;
	}

	private void setUnitMhrNeto(Double unitMhrNeto) {
		this.UnitMhrNeto = unitMhrNeto;
	}

	/**
	 * This and the other private getters are read only by toJSON.
	 */
	private Double getMhrPikadon() {
		return MhrPikadon;
	}

	private void setMhrPikadon(Double mhrPikadon) {
		this.MhrPikadon = mhrPikadon;
	}

	public Double getUnit() {
		return Unit;
	}

	private void setUnit(Double unit) {
		this.Unit = unit;
	}

	public String getUnitSize() {
		return UnitSize;
	}

	private void setUnitSize(String unitSize) {
		this.UnitSize = unitSize;
	}

	private Long getBarKod() {
		return BarKod;
	}

	private void setBarKod(Long barKod) {
		this.BarKod = barKod;
	}

	public String getSupp() {
		return Supp;
	}

	private void setSupp(String supp) {
		this.Supp = supp;
	}

	private Long getSuppKod() {
		return SuppKod;
	}

	private void setSuppKod(Long suppKod) {
		this.SuppKod = suppKod;
	}

	public String getDepNm() {
		return DepNm;
	}

	private void setDepNm(String depNm) {
		this.DepNm = depNm;
	}

	private Integer getDepKod() {
		return DepKod;
	}

	private void setDepKod(Integer depKod) {
		this.DepKod = depKod;
	}

	public String getGrpNm() {
		return GrpNm;
	}

	private void setGrpNm(String grpNm) {
		this.GrpNm = grpNm;
	}

	private Integer getGrpKod() {
		return GrpKod;
	}

	private void setGrpKod(Integer grpKod) {
		this.GrpKod = grpKod;
	}

	private String getAlternateId() {
		return AlternateId;
	}

	private void setAlternateId(String alternateId) {
		this.AlternateId = alternateId;
	}

	public String getCode() {
		return code;
	}

	private void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	private void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	private void setImg(String img) {
		this.img = img;
	}

	public Double getMhrMivza() {
		return MhrMivza;
	}

	private void setMhrMivza(Double mhrMivza) {
		this.MhrMivza = mhrMivza;
	}

	public String getMivzaNm() {
		return MivzaNm;
	}

	public void setMivzaNm(String mivzaNm) {
		this.MivzaNm = mivzaNm;
	}

	public String getGrpTtNm() {
		return GrpTtNm;
	}

	private void setGrpTtNm(String grpTtNm) {
		GrpTtNm = grpTtNm;
	}

	/**
	 * org.json's put removes the key when the value is null, so unset fields are left out of the
	 * output rather than written as null.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("C", getCode());
		o.put("BarKod", getBarKod());
		o.put("AlternateId", getAlternateId());
		o.put("Nm", getName());
		o.put("Supp", getSupp());
		o.put("SuppKod", getSuppKod());
		o.put("DepNm", getDepNm());
		o.put("DepKod", getDepKod());
		o.put("GrpNm", getGrpNm());
		o.put("GrpTtNm", getGrpTtNm());
		o.put("GrpKod", getGrpKod());
		o.put("MhrNeto", getMhrNeto());
		o.put("Mdr", getMdr());
		o.put("MhrMivza", getMhrMivza());
		o.put("UnitMhrNeto", getUnitMhrNeto());
		o.put("MhrPikadon", getMhrPikadon());
		o.put("Unit", getUnit());
		o.put("Tchula_Mida", getUnitSize());
		o.put("PicSrc", getImg());
		o.put("MivzaNm", getMivzaNm());
		o.put("Tchula", getCmt());

		return o;
	}
}
