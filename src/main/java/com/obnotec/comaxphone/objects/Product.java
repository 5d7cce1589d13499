/*
 * Holds one product record and fills it mostly from a JSON object, exposing it through the
 * IProductVM and ISelectedItem interfaces. parseFromJSON starts from an empty instance and reads
 * each known key on its own, so a bad or missing value only leaves that field at its default.
 * Several keys feed the same field, and the later read wins. Other constructors build a record
 * from separate values or copy another Product. Getters for several numeric fields turn null into
 * 0.0, and the interface methods forward to these fields or return fixed values. The one piece of
 * changing state is the pending additional amount, which is cleared each time it is read.
 */
package com.obnotec.comaxphone.objects;

import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISelectedItem;

import org.json.JSONException;
import org.json.JSONObject;

public class Product implements IProductVM, ISelectedItem {
    /**
     * Filled by parseFromJSON from "C", "PrtC" or "Prt", in that order, so the last of these keys
     * present in the JSON wins.
     */
    private String code = null;
    private int statusEdi = 0;
    /**
     * Public, so callers can write it directly as well as through setName. parseFromJSON fills it
     * from "PrtNm" and then "Nm".
     */
    public String name = null;
    /**
     * A second barcode slot, apart from bar_code. getProductBarcode returns it only when bar_code
     * is empty.
     */
    public String barcode = null;
    private String line = null;
    /**
     * Kept as a string of digits. parseFromJSON formats the numeric "Kod" with no decimals, so
     * 1234.0 becomes "1234".
     */
    private String kod = null;
    private String bar_code = null;
    private String cause = null;
    private String causeTxt = null;
    private String barKodEDI = null;
    private boolean sw_pic = false;
    private boolean SwBonus = false;
    /**
     * Starts as true, unlike the other flags. Only the full constructor, the copy constructor or
     * setSwUpdate change it.
     */
    private boolean SwUpdate = true;
    /**
     * Two-decimal text taken from "AczDis" or, failing that, "Discount". It stays null when
     * neither key is readable.
     */
    private String acz_dis = null;
    /**
     * Two-decimal text from "MhrSell" or "Price". It is "0" when "MhrSell" fails and "Price" is
     * present but unreadable, and null when both keys are missing.
     */
    private String price = null;
    /**
     * A primitive, so it is 0 whenever neither "MhrBuy" nor "Price" could be read. The full
     * constructor never sets it.
     */
    private double buyPrice = 0;
    private String minPrice = null;
    private String money = null;
    /**
     * Pending amount that getAdditionalCmt returns and then resets to 0. The copy constructor does
     * not carry it over.
     */
    private double mAdditionalCmt;
    /**
     * parseFromJSON always sets this to a value, and 0.0 when "Quantity" is missing or unreadable.
     * getQuantity also turns null into 0.0 for instances built another way.
     */
    private Double quantity = null;
    /**
     * Numeric form of the "MlayEDI_LinesC" key. The field below keeps the same key as text.
     */
    private Double stockEdiLinesC = null;
    /**
     * Raw text of "MlayEDI_LinesC". getMlayEDI_LinesC parses it to a number on each call.
     */
    private String MlayEDI_LinesC = null;
    private String info = null;
    private Double cmtAmr = null;
    private String infoAmrIn = null;
    private String infoAmr = null;
    private String remark = null;
    private Long bonus = null;
    private String iSwKot = null;
    private Double orderFrom = null;
    private Double orderByCustomer = null;
    private Double cmtView = null;
    private Double totalBalance = null;
    private Double restV = null;
    private Double zefiMchr = null;
    private Double monthSell = null;
    private Double depositCmt = null;
    private Double onOrder = null;
    private Double weekSell = null;
    /**
     * Nullable, but getCmt reports null as 0.0, and so do getProductCmt and getItemCmt.
     */
    private Double cmt = null;
    private String prtName = null;
    private boolean SwPic1 = false;
    private boolean SwPic2 = false;
    private boolean SwPic3 = false;
    private int swDeposit = 0;
    private Long departmentCode = null;
    private Long groupCode = null;
    private Long returnType = null;
    private String departmentNm = null;
    private String groupNm = null;
    private String archiveDate = null;
    private int swArchiveDate = 0;
    private String dateStop_Buy = null;
    private int swDateStop_Buy = 0;
    private int prtStoreBlocked = 0;
    /**
     * Set from "SwPrtHasum", which parseFromJSON accepts either as a JSON boolean (stored as 0 or
     * 1) or as an int.
     */
    private int swPrtBlocked = 0;
    private int swDiversity = 0;
    private int swForeseeable = 0;
    /**
     * Read from "CmtInHzm" and copied by the copy constructor. The full constructor leaves it at
     * 0.
     */
    private double quantityInOrder = 0;
    private String itemRemarks;

    /**
     * Not copied by the copy constructor, so a copy starts with a null id.
     */
    private Long id;
    private String alternateId;
    /**
     * Nullable, but getBalance reports null as 0.0.
     */
    private Double balance;
    private double prtKod;
    private double provider;
    private String lastEntry;
    private boolean noVat;
    /**
     * Neither parseFromJSON nor the full constructor sets this. Only setArchived, setIsArchived or
     * the copy constructor change it from false.
     */
    private boolean isArchived;

    /**
     * Leaves every field at its declared default. parseFromJSON starts from this state and fills
     * in only the keys it finds.
     */
    public Product() {
    }

    /**
     * Writes barcode, not bar_code. getProductBarcode therefore returns this value while bar_code
     * stays empty.
     */
    public Product(String code, String name, String kod, String barcode) {
        this.code = code;
        this.name = name;
        this.kod = kod;
        this.barcode = barcode;
    }

    /**
     * Unlike the four-argument form, this writes the bar_code slot. All fields not listed keep
     * their declared defaults, including SwUpdate as true.
     */
    public Product(String code, String name, String kod, String bar_code,
                   boolean sw_pic, String acz_dis, String price,
                   String minPrice, String money, Double quantity) {
        this.code = code;
        this.name = name;
        this.kod = kod;
        this.bar_code = bar_code;
        this.sw_pic = sw_pic;
        this.acz_dis = acz_dis;
        this.price = price;
        this.minPrice = minPrice;
        this.money = money;
        this.quantity = quantity;
    }

    /**
     * Sets every field named in its parameters. buyPrice, MlayEDI_LinesC, quantityInOrder,
     * isArchived and the pending additional amount stay at their defaults.
     */
    public Product(Long id, String code, int statusEdi, String name, String barcode, String line, String kod, String bar_code, String cause, String causeTxt, String barKodEDI, boolean sw_pic, boolean swBonus, boolean swUpdate, String acz_dis, String price, String minPrice, String money, Double quantity, Double stockEdiLinesC, String info, Double cmtAmr, String infoAmrIn, String infoAmr, String remark, String itemRemarks, Long bonus, String iSwKot, String alternateId, Double balance, Double orderFrom, Double orderByCustomer, Double cmtView, Double totalBalance, Double restV, Double zefiMchr, Double monthSell, Double depositCmt, Double onOrder, Double weekSell, Double cmt, String prtName, double prtKod, double provider, String lastEntry, boolean noVat, boolean swPic1, boolean swPic2, boolean swPic3, int swDeposit, Long departmentCode, Long groupCode, Long returnType, String departmentNm, String groupNm, String archiveDate, int swArchiveDate, String dateStop_Buy, int swDateStop_Buy, int prtStoreBlocked, int swPrtBlocked, int swDiversity, int swForeseeable) {
        this.id = id;
        this.code = code;
        this.statusEdi = statusEdi;
        this.barcode = barcode;
        this.name = name;
        this.line = line;
        this.kod = kod;
        this.bar_code = bar_code;
        this.cause = cause;
        this.causeTxt = causeTxt;
        this.barKodEDI = barKodEDI;
        this.sw_pic = sw_pic;
        SwBonus = swBonus;
        SwUpdate = swUpdate;
        this.acz_dis = acz_dis;
        this.price = price;
        this.minPrice = minPrice;
        this.money = money;
        this.quantity = quantity;
        this.stockEdiLinesC = stockEdiLinesC;
        this.info = info;
        this.cmtAmr = cmtAmr;
        this.infoAmrIn = infoAmrIn;
        this.infoAmr = infoAmr;
        this.remark = remark;
        this.itemRemarks = itemRemarks;
        this.bonus = bonus;
        this.iSwKot = iSwKot;
        this.alternateId = alternateId;
        this.balance = balance;
        this.orderFrom = orderFrom;
        this.orderByCustomer = orderByCustomer;
        this.cmtView = cmtView;
        this.totalBalance = totalBalance;
        this.restV = restV;
        this.zefiMchr = zefiMchr;
        this.monthSell = monthSell;
        this.depositCmt = depositCmt;
        this.onOrder = onOrder;
        this.weekSell = weekSell;
        this.cmt = cmt;
        this.prtName = prtName;
        this.prtKod = prtKod;
        this.provider = provider;
        this.lastEntry = lastEntry;
        this.noVat = noVat;
        SwPic1 = swPic1;
        SwPic2 = swPic2;
        SwPic3 = swPic3;
        this.swDeposit = swDeposit;
        this.departmentCode = departmentCode;
        this.groupCode = groupCode;
        this.returnType = returnType;
        this.departmentNm = departmentNm;
        this.groupNm = groupNm;
        this.archiveDate = archiveDate;
        this.swArchiveDate = swArchiveDate;
        this.dateStop_Buy = dateStop_Buy;
        this.swDateStop_Buy = swDateStop_Buy;
        this.prtStoreBlocked = prtStoreBlocked;
        this.swPrtBlocked = swPrtBlocked;
        this.swDiversity = swDiversity;
        this.swForeseeable = swForeseeable;
    }

    /**
     * Field-by-field copy of every field except id and the pending additional amount. Strings and
     * boxed numbers are immutable, so sharing their references does not tie the two objects
     * together.
     */
    public Product(Product product) {
        this.code = product.code;
        statusEdi = product.statusEdi;
        name = product.name;
        this.barcode = product.barcode;
        this.line = product.line;
        this.kod = product.kod;
        this.bar_code = product.bar_code;
        this.cause = product.cause;
        this.causeTxt = product.causeTxt;
        this.barKodEDI = product.barKodEDI;
        this.sw_pic = product.sw_pic;
        SwBonus = product.SwBonus;
        SwUpdate = product.SwUpdate;
        this.acz_dis = product.acz_dis;
        this.price = product.price;
        this.buyPrice = product.buyPrice;
        this.minPrice = product.minPrice;
        this.money = product.money;
        this.quantity = product.quantity;
        this.stockEdiLinesC = product.stockEdiLinesC;
        this.MlayEDI_LinesC = product.MlayEDI_LinesC;
        this.info = product.info;
        this.cmtAmr = product.cmtAmr;
        this.infoAmrIn = product.infoAmrIn;
        this.infoAmr = product.infoAmr;
        this.remark = product.remark;
        this.itemRemarks = product.itemRemarks;
        this.bonus = product.bonus;
        this.iSwKot = product.iSwKot;
        this.alternateId = product.alternateId;
        this.balance = product.balance;
        this.orderFrom = product.orderFrom;
        this.orderByCustomer = product.orderByCustomer;
        this.cmtView = product.cmtView;
        this.totalBalance = product.totalBalance;
        this.restV = product.restV;
        this.zefiMchr = product.zefiMchr;
        this.monthSell = product.monthSell;
        this.depositCmt = product.depositCmt;
        this.onOrder = product.onOrder;
        this.weekSell = product.weekSell;
        this.cmt = product.cmt;
        this.prtName = product.prtName;
        this.prtKod = product.prtKod;
        this.provider = product.provider;
        this.lastEntry = product.lastEntry;
        this.noVat = product.noVat;
        SwPic1 = product.SwPic1;
        SwPic2 = product.SwPic2;
        SwPic3 = product.SwPic3;
        this.swDeposit = product.swDeposit;
        this.departmentCode = product.departmentCode;
        this.groupCode = product.groupCode;
        this.returnType = product.returnType;
        this.departmentNm = product.departmentNm;
        this.groupNm = product.groupNm;
        this.archiveDate = product.archiveDate;
        this.swArchiveDate = product.swArchiveDate;
        this.dateStop_Buy = product.dateStop_Buy;
        this.swDateStop_Buy = product.swDateStop_Buy;
        this.prtStoreBlocked = product.prtStoreBlocked;
        this.swPrtBlocked = product.swPrtBlocked;
        this.quantityInOrder = product.quantityInOrder;
        this.isArchived = product.isArchived;
        this.swDiversity = product.swDiversity;
        this.swForeseeable = product.swForeseeable;
    }


    /**
     * Reads each key inside its own has check and try block, so a missing or badly typed value
     * only skips that field and prints a stack trace. The order of blocks matters wherever several
     * keys write the same field: code, name, swPrtBlocked, price, buyPrice, acz_dis and money all
     * depend on which read comes last or which read fails first.
     */
    public static Product parseFromJSON(JSONObject json) {
        Product prod = new Product();

        // getBoolean in org.json accepts a JSON boolean or the strings "true" and "false", so
        // other values fall into the catch and leave the flag false.
        if (json.has("SwPic1")) {
            try {
                prod.setSwPic1(json.getBoolean("SwPic1"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This block reads the blocked flag. A boolean true is stored as 1, and a numeric value
        // is stored as received.
        // Both exceptions are printed only when the boolean and int reads both fail.
        if (json.has("SwPrtHasum")) {
            try {
                prod.setSwPrtBlocked(json.getBoolean("SwPrtHasum") ? 1 : 0);
            } catch (Exception e) {
                // the flag may also arrive as a number
                try {
                    prod.setSwPrtBlocked(json.getInt("SwPrtHasum"));
                } catch (Exception ex) {
                    e.printStackTrace();
                    ex.printStackTrace();
                }
            }
        }
        // An int flag rather than a boolean. A fractional number is cut down by getInt, and a
        // non-numeric value leaves 0.
        if (json.has("SwPikadon")) {
            try {
                prod.setSwDeposit(json.getInt("SwPikadon"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("OnAzmama")) {
            try {
                prod.setOnOrder(json.getDouble("OnAzmama"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("WeekSell")) {
            try {
                prod.setWeekSell(json.getDouble("WeekSell"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("PikadonCmt")) {
            try {
                prod.setDepositCmt(json.getDouble("PikadonCmt"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("ZefiMchr")) {
            try {
                prod.setZefiMchr(json.getDouble("ZefiMchr"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("MonthSell")) {
            try {
                prod.setMonthSell(json.getDouble("MonthSell"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("ItraV")) {
            try {
                prod.setRestV(json.getDouble("ItraV"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("SwPic2")) {
            try {
                prod.setSwPic2(json.getBoolean("SwPic2"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("SwPic3")) {
            try {
                prod.setSwPic3(json.getBoolean("SwPic3"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Three keys write code in turn: "C", then "PrtC", then "Prt". If all three are present,
        // the value of "Prt" is the one kept.
        if (json.has("C")) {
            try {
                prod.setCode(json.getString("C"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("BarKodEDI")) {
            try {
                prod.setBarKodEDI(json.getString("BarKodEDI"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("PrtC")) {
            try {
                prod.setCode(json.getString("PrtC"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("Prt")) {
            try {
                prod.setCode(json.getString("Prt"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("Balance")) {
            try {
                prod.setBalance(json.getDouble("Balance"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("Supak")) {
            try {
                prod.setProvider(json.getDouble("Supak"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("LastEntryDate")) {
            try {
                prod.setLastEntry(json.getString("LastEntryDate"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // "Nm" is read further down and overwrites this name when present, so "PrtNm" only sticks
        // when "Nm" is absent or unreadable.
        if (json.has("PrtNm")) {
            try {
                prod.setName(json.getString("PrtNm"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("PrtKod")) {
            try {
                prod.setPrtKod(json.getDouble("PrtKod"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("Line")) {
            try {
                prod.setLine(json.getString("Line"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("Remark")) {
            try {
                prod.setRemark(json.getString("Remark"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("AlternateId")) {
            try {
                prod.setAlternateId(json.getString("AlternateId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // getLong cuts down a fractional number, so 12.9 is stored as 12.
        if (json.has("DepKod")) {
            try {
                prod.setDepartmentCode(json.getLong("DepKod"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("GrpKod")) {
            try {
                prod.setGroupCode(json.getLong("GrpKod"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("Bonus")) {
            try {
                prod.setBonus(json.getLong("Bonus"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("Nm")) {
            try {
                // Trims both ends and collapses each run of spaces into one, so "  Milk   1L "
                // becomes "Milk 1L".
                prod.setName(json.getString("Nm").trim().replaceAll(" +", " "));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("Kod")) {
            try {
                // The value is read as a number and printed with no decimals, so a numeric 1234 or
                // the string "1234" both end up as "1234", while a non-numeric string leaves kod
                // unchanged.
                prod.setKod("" + String.format("%.0f", json.getDouble("Kod")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("BarKod")) {
            try {
                // Same numeric formatting as "Kod", so the barcode is stored as digits with no
                // decimal part, and a non-numeric "BarKod" leaves bar_code null.
                prod.setBar_code("" + String.format("%.0f", json.getDouble("BarKod")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("SwPic")) {
            try {
                prod.setSw_pic(json.getBoolean("SwPic"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("SwBonos")) {
            try {
                prod.setSwBonus(json.getBoolean("SwBonos"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // There is no has check here, so a missing "AczDis" throws inside the try. That exception
        // is what routes control to the "Discount" fallback.
        try {
            prod.setAcz_dis("" + String.format("%.2f", json.getDouble("AczDis")));
        } catch (Exception e) {
            if (json.has("Discount")) {
                try {
                    // Both fail only when "Discount" is present but not numeric. Then both traces
                    // are printed and acz_dis stays null.
                    prod.setAcz_dis("" + String.format("%.2f", json.getDouble("Discount")));
                } catch (Exception e1) {
                    e.printStackTrace();
                    e1.printStackTrace();
                }
            }
        }


        try {
            // Missing "MhrSell" falls back to "Price". For example, {"Price": 12.5} gives "12.50",
            // while {"Price": "x"} gives "0", and a JSON with neither key leaves price null.
            prod.setPrice("" + String.format("%.2f", json.getDouble("MhrSell")));
        } catch (Exception e) {
            if (json.has("Price")) {
                try {
                    prod.setPrice("" + String.format("%.2f", json.getDouble("Price")));
                } catch (Exception e1) {
                    prod.setPrice("0");
                    e.printStackTrace();
                    e1.printStackTrace();
                }
            }
        }

        try {
            // Follows the same fallback as the sale price but stores the raw double. With neither
            // key, buyPrice keeps its previous value of 0.
            prod.setBuyPrice(json.getDouble("MhrBuy"));
        } catch (Exception e) {
            if (json.has("Price")) {
                try {
                    prod.setBuyPrice(json.getDouble("Price"));
                } catch (Exception e1) {
                    prod.setBuyPrice(0);
                    e.printStackTrace();
                    e1.printStackTrace();
                }
            }
        }
        // Two-decimal text, so 7 is stored as "7.00". It stays null when absent or not numeric.
        if (json.has("MinMhr")) {
            try {
                prod.setMinPrice("" + String.format("%.2f", json.getDouble("MinMhr")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("MidaAmrIn")) {
            try {
                prod.setInfoAmrIn(json.getString("MidaAmrIn"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("MidaAmr")) {
            try {
                prod.setInfoAmr(json.getString("MidaAmr"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("Mida")) {
            try {
                prod.setInfo(json.getString("Mida"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("CmtAmr")) {
            try {
                prod.setCmtAmr(json.getDouble("CmtAmr"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is the only numeric field that parseFromJSON forces to a value in every case, 0.0
        // on a missing or bad key. Code reading the raw field after parsing therefore never sees
        // null.
        if (json.has("Quantity")) {
            try {
                prod.setQuantity(json.getDouble("Quantity"));
            } catch (Exception e) {
                e.printStackTrace();
                prod.setQuantity(0.0);
            }
        } else
            prod.setQuantity(0.0);
        // "Total" is only used when "Money" is missing or unreadable
        boolean tryTotal = true;
        if (json.has("Money")) {
            try {
                // Formatted to two decimals, so 12.5 becomes "12.50". tryTotal is cleared only
                // after this succeeds.
                prod.setMoney("" + String.format("%.2f", json.getDouble("Money")));
                tryTotal = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tryTotal && json.has("Total")) {
            try {
                prod.setMoney("" + String.format("%.2f", json.getDouble("Total")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (json.has("Cmt")) {
            try {
                prod.setCmt(json.getDouble("Cmt"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both this block and the next one read the same key. A numeric value fills both fields,
        // and a non-numeric string fills only the text field.
        if (json.has("MlayEDI_LinesC")) {
            try {
                prod.setStockEdiLinesC(json.getDouble("MlayEDI_LinesC"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("MlayEDI_LinesC")) {
            try {
                // getMlayEDI_LinesC later parses this text back to a number, so this copy is what
                // that getter depends on.
                prod.setMlayEDI_LinesC(json.getString("MlayEDI_LinesC"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("SwNoVAT")) {
            try {
                // Only the exact value 1 means true, so 2 or 0 both give false. A non-numeric
                // value throws JSONException, which is the only exception caught here.
                prod.setNoVat(json.getInt("SwNoVAT") == 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("DepNm")) {
            try {
                prod.setDepartmentNm(json.getString("DepNm"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("GrpNm")) {
            try {
                prod.setGroupNm(json.getString("GrpNm"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("ArchiveDate")) {
            try {
                prod.setArchiveDate(json.getString("ArchiveDate"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Like the other int flags below, getInt cuts down a fractional value and a non-numeric
        // one leaves the field at 0.
        if (json.has("SwGivun")) {
            try {
                prod.setSwDiversity(json.getInt("SwGivun"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("SwShakil")) {
            try {
                prod.setSwForeseeable(json.getInt("SwShakil"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("Prt_Store_Hasum")) {
            try {
                prod.setPrtStoreBlocked(json.getInt("Prt_Store_Hasum"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("DateStop_Buy")) {
            try {
                prod.setDateStop_Buy(json.getString("DateStop_Buy"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("CmtView")) {
            try {
                prod.setCmtView(json.getDouble("CmtView"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("iSwKot")) {
            try {
                prod.setiSwKot(json.getString("iSwKot"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("returnType")) {
            try {
                // The number is stored as text in cause, so 3 becomes "3". The returnType field
                // itself is not set by this parser.
                prod.setCause(String.valueOf(json.getInt("returnType")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The same "SwPrtHasum" key is read again here as an int into the blocked flag. If it
        // arrived as a JSON boolean, getInt throws, and swPrtBlocked keeps the value set above.
        if (json.has("SwPrtHasum")) {
            try {
                prod.setSwPrtBlocked(json.getInt("SwPrtHasum"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("SwArchiveDate")) {
            try {
                prod.setSwArchiveDate(json.getInt("SwArchiveDate"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Read with getDouble, so a fractional count keeps its fraction. For example, 2.5 is
        // stored as 2.5.
        if (json.has("CmtInHzm")) {
            try {
                prod.setQuantityInOrder(json.getDouble("CmtInHzm"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any key that was missing or unreadable leaves its field at the default from the empty
        // constructor.
        return prod;
    }

    public int getStatusEdi() {
        return statusEdi;
    }

    public void setStatusEdi(int statusEdi) {
        this.statusEdi = statusEdi;
    }

    public int getSwPrtBlocked() {
        return swPrtBlocked;
    }

    public int getSwDateStop_Buy() {
        return swDateStop_Buy;
    }

    public void setSwDateStop_Buy(int swDateStop_Buy) {
        this.swDateStop_Buy = swDateStop_Buy;
    }

    public int getSwArchiveDate() {
        return swArchiveDate;
    }

    private void setSwArchiveDate(int swArchiveDate) {
        this.swArchiveDate = swArchiveDate;
    }

    /**
     * Private, so outside code can set this flag only through the full or copy constructors.
     */
    private void setSwPrtBlocked(int swHasum) {
        this.swPrtBlocked = swHasum;
    }

    public boolean isSwUpdate() {
        return SwUpdate;
    }

    public void setSwUpdate(boolean update) {
        SwUpdate = update;
    }

    public Long getReturnType() {
        return this.returnType;
    }

    public void setReturnType(Long returnType) {
        this.returnType = returnType;
    }
    @Override
    public String getCause() {
        return cause;
    }

    @Override
    public double getBuyPrice() {
        return buyPrice;
    }

    @Override
    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
    @Override
    public String getCauseTxt() {
        return causeTxt;
    }

    public void setCauseTxt(String causeTxt) {
        this.causeTxt = causeTxt;
    }

    /**
     * Same value as getISwKot below. Both read the same field.
     */
    public String iSwKot() {
        return iSwKot;
    }

    private void setiSwKot(String iSwKot) {
        this.iSwKot = iSwKot;
    }

    public Double getStockEdiLinesC() {
        return stockEdiLinesC;
    }

    public boolean isSwBonus() {
        return SwBonus;
    }

    private void setSwBonus(boolean swBonus) {
        SwBonus = swBonus;
    }

    private void setStockEdiLinesC(Double stockEdiLinesC) {
        this.stockEdiLinesC = stockEdiLinesC;
    }

    public Double getDepositCmt() {
        return depositCmt;
    }

    private void setDepositCmt(Double depositCmt) {
        this.depositCmt = depositCmt;
    }

    public String getBarKodEDI() {
        return this.barKodEDI;
    }

    private void setBarKodEDI(String barKodEDI) {
        this.barKodEDI = barKodEDI;
    }

    public int getSwForeseeable() {
        return swForeseeable;
    }

    public void setSwForeseeable(int swForeseeable) {
        this.swForeseeable = swForeseeable;
    }

    public String getArchiveDate() {
        return archiveDate;
    }

    private void setArchiveDate(String archiveDate) {
        this.archiveDate = archiveDate;
    }

    public String getDateStop_Buy() {
        return dateStop_Buy;
    }

    private void setDateStop_Buy(String dateStop_Buy) {
        this.dateStop_Buy = dateStop_Buy;
    }

    public int getPrtStoreBlocked() {
        return prtStoreBlocked;
    }

    private void setPrtStoreBlocked(int prtStoreBlocked) {
        this.prtStoreBlocked = prtStoreBlocked;
    }

    public Double getCmtView() {
        return cmtView;
    }

    private void setCmtView(Double cmtView) {
        this.cmtView = cmtView;
    }

    public int getSwDiversity() {
        return swDiversity;
    }

    /**
     * Despite the "is" prefix, this returns the int flag itself, the same value as getSwDeposit.
     */
    public int isSwDeposit() {
        return swDeposit;
    }

    private void setSwDeposit(int swDeposit) {
        this.swDeposit = swDeposit;
    }

    private void setSwDiversity(int swDiversity) {
        this.swDiversity = swDiversity;
    }

    public Double getMonthSell() {
        return monthSell;
    }

    private void setMonthSell(Double monthSell) {
        this.monthSell = monthSell;
    }

    public Double getZefiMchr() {
        return zefiMchr;
    }

    private void setZefiMchr(Double zefiMchr) {
        this.zefiMchr = zefiMchr;
    }

    public Double getRestV() {
        return restV;
    }

    private void setRestV(Double restV) {
        this.restV = restV;
    }

    public Double getWeekSell() {
        return weekSell;
    }

    private void setWeekSell(Double weekSell) {
        this.weekSell = weekSell;
    }

    public Double getOnOrder() {
        return onOrder;
    }

    private void setOnOrder(Double onOrder) {
        this.onOrder = onOrder;
    }

    public double getProvider() {
        return provider;
    }

    public void setProvider(double provider) {
        this.provider = provider;
    }

    public String getItemRemarks() {
        return itemRemarks;
    }

    public void setItemRemarks(String itemRemarks) {
        this.itemRemarks = itemRemarks;
    }

    /**
     * Looks only at the three numbered picture flags. sw_pic plays no part, so a product with only
     * sw_pic set returns false.
     */
    public boolean hasModelImage() {
        return SwPic1 || SwPic2 || SwPic3;
    }

    public boolean isSwPic1() {
        return SwPic1;
    }

    private void setSwPic1(boolean swPic1) {
        SwPic1 = swPic1;
    }

    public boolean isSwPic2() {
        return SwPic2;
    }

    private void setSwPic2(boolean swPic2) {
        SwPic2 = swPic2;
    }

    public boolean isSwPic3() {
        return SwPic3;
    }

    private void setSwPic3(boolean swPic3) {
        SwPic3 = swPic3;
    }

    public boolean isNoVat() {
        return noVat;
    }

    private void setNoVat(boolean noVat) {
        this.noVat = noVat;
    }

    public String getDepartmentNm() {
        return departmentNm;
    }

    private void setDepartmentNm(String departmentNm) {
        this.departmentNm = departmentNm;
    }

    public String getGroupNm() {
        return groupNm;
    }

    private void setGroupNm(String groupNm) {
        this.groupNm = groupNm;
    }

    /**
     * A missing balance reads as 0.0, so callers cannot tell an unset balance from a zero one
     * through this getter.
     */
    public Double getBalance() {
        if (balance == null)
            return 0.0;
        return balance;
    }

    public Long getDepartmentCode() {
        return departmentCode;
    }

    private void setDepartmentCode(Long departmentCode) {
        this.departmentCode = departmentCode;
    }

    public Long getGroupCode() {
        return groupCode;
    }

    private void setGroupCode(Long groupCode) {
        this.groupCode = groupCode;
    }

    public String getAlternateId() {
        return alternateId;
    }

    private void setAlternateId(String alternateId) {
        this.alternateId = alternateId;
    }

    private void setBalance(Double balance) {
        this.balance = balance;
    }

    /**
     * Returns 0.0 when unset. parseFromJSON never fills this field, so parsed products report 0.0
     * unless a setter is called.
     */
    public Double getOrderFrom() {
        if (orderFrom == null) return 0.0;
        return orderFrom;
    }

    public void setOrderFrom(Double orderFrom) {
        this.orderFrom = orderFrom;
    }

    /**
     * Returns 0.0 when unset, the same rule as getOrderFrom.
     */
    public Double getOrderByCustomer() {
        if (orderByCustomer == null) return 0.0;
        return orderByCustomer;
    }

    public void setOrderByCustomer(Double orderByCustomer) {
        this.orderByCustomer = orderByCustomer;
    }

    /**
     * Returns 0.0 when unset. Only the full constructor, the copy constructor or setTotalBalance
     * fill it.
     */
    public Double getTotalBalance() {
        if (totalBalance == null) return 0.0;
        return totalBalance;
    }

    public void setTotalBalance(Double totalBalance) {
        this.totalBalance = totalBalance;
    }

    /**
     * Returns null whatever alternateId holds. The alternate id is read only through
     * getAlternateId.
     */
    @Override
    public String getAlternativeItem() {
        return null;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Double getCmtAmr() {
        return cmtAmr;
    }

    public void setCmtAmr(Double cmtAmr) {
        this.cmtAmr = cmtAmr;
    }

    public String getInfoAmrIn() {
        return infoAmrIn;
    }

    public void setInfoAmrIn(String infoAmrIn) {
        this.infoAmrIn = infoAmrIn;
    }

    public String getInfoAmr() {
        return infoAmr;
    }

    private void setInfoAmr(String infoAmr) {
        this.infoAmr = infoAmr;
    }

    /**
     * Reports null as 0.0. Parsed products already hold 0.0 in that case.
     */
    public Double getQuantity() {
        if (quantity == null)
            return 0.0;
        return quantity;
    }

    private void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    private void setMoney(String money) {
        this.money = money;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    @Override
    public void setName(String name){
        this.name=name;
    }

    public String getKod() {
        return kod;
    }

    private void setKod(String kod) {
        this.kod = kod;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public boolean isSw_pic() {
        return sw_pic;
    }

    private void setSw_pic(boolean sw_pic) {
        this.sw_pic = sw_pic;
    }

    private void setAcz_dis(String acz_dis) {
        this.acz_dis = acz_dis;
    }

    @Override
    public String getPrice() {
        return price;
    }

    private void setPrice(String price) {
        this.price = price;
    }

    private void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getLine() {
        return line;
    }

    private void setLine(String line) {
        this.line = line;
    }

    public String getRemark() {
        return remark;
    }

    private void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getBonus() {
        return bonus;
    }

    /**
     * A fixed empty string, and getSizeUnitName returns the same. Size data is not stored in this
     * class.
     */
    @Override
    public String getSize(){
        return "";
    }

    private void setBonus(Long bonus) {
        this.bonus = bonus;
    }

    /**
     * The int 0 and the Double are promoted to double and then boxed, so the result is 0.0 rather
     * than null when cmt is unset.
     */
    public Double getCmt() {
        return cmt == null ? 0 : cmt;
    }

    public void setCmt(Double cmt) {
        this.cmt = cmt;
    }

    private void setPrtKod(double prtKod) {
        this.prtKod = prtKod;
    }

    private void setLastEntry(String lastEntry) {
        this.lastEntry = lastEntry;
    }

    @Override
    public double getQuantityInOrder() {
        return this.quantityInOrder;
    }

    @Override
    public void setQuantityInOrder(double quantityInOrder) {
        this.quantityInOrder = quantityInOrder;
    }

    /**
     * Covers a subset of the fields. For example, id, buyPrice, statusEdi and the EDI fields do
     * not appear.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Product {");
        sb.append("code='").append(code).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", line='").append(line).append('\'');
        sb.append(", kod='").append(kod).append('\'');
        sb.append(", bar_code='").append(bar_code).append('\'');
        sb.append(", sw_pic=").append(sw_pic);
        sb.append(", acz_dis='").append(acz_dis).append('\'');
        sb.append(", price='").append(price).append('\'');
        sb.append(", minPrice='").append(minPrice).append('\'');
        sb.append(", money='").append(money).append('\'');
        sb.append(", quantity=").append(quantity);
        sb.append(", info='").append(info).append('\'');
        sb.append(", cmtAmr='").append(cmtAmr).append('\'');
        sb.append(", infoAmrIn='").append(infoAmrIn).append('\'');
        sb.append(", infoAmr='").append(infoAmr).append('\'');
        sb.append(", remark='").append(remark).append('\'');
        sb.append(", itemRemarks='").append(itemRemarks).append('\'');
        sb.append(", bonus=").append(bonus);
        sb.append(", alternateId='").append(alternateId).append('\'');
        sb.append(", balance=").append(balance);
        sb.append(", orderFrom=").append(orderFrom);
        sb.append(", orderByCustomer=").append(orderByCustomer);
        sb.append(", totalBalance=").append(totalBalance);
        sb.append(", cmt=").append(cmt);
        sb.append(", prtName='").append(prtName).append('\'');
        sb.append(", prtKod=").append(prtKod);
        sb.append(", lastEntry='").append(lastEntry).append('\'');
        sb.append(", noVat=").append(noVat);
        sb.append(", SwPic1=").append(SwPic1);
        sb.append(", SwPic2=").append(SwPic2);
        sb.append(", SwPic3=").append(SwPic3);
        sb.append(", departmentCode=").append(departmentCode);
        sb.append(", groupCode=").append(groupCode);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Private, so the id can be written through setId or the constructors but not read from
     * outside this class.
     */
    private Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public boolean getSw_pic() {
        return sw_pic;
    }

    public boolean getSwBonus() {
        return SwBonus;
    }

    public boolean getSwUpdate() {
        return SwUpdate;
    }

    public String getISwKot() {
        return iSwKot;
    }

    /**
     * Public twin of the private setiSwKot above. Both write the same field.
     */
    public void setISwKot(String iSwKot) {
        this.iSwKot = iSwKot;
    }

    public boolean getNoVat() {
        return noVat;
    }

    public boolean getSwPic1() {
        return SwPic1;
    }

    public boolean getSwPic2() {
        return SwPic2;
    }

    public boolean getSwPic3() {
        return SwPic3;
    }

    public int getSwDeposit() {
        return swDeposit;
    }

    /**
     * Delegates to setStatusEdi, so both names change the same field.
     */
    public void setProductStatusEdi(int status_edi) {
        setStatusEdi(status_edi);
    }

    @Override
    public boolean isProductArchived() {
        // Goes through the private isArchived, so it reflects setArchived, setIsArchived and
        // copying only, and never a parsed value.
        return isArchived();
    }

    @Override
    public String getProductKod() {
        // String.valueOf on a null kod gives the four-letter text "null", not a null reference.
        return String.valueOf(getKod());
    }

    @Override
    public void setProductCauseTxt(String causeTxt) {
        this.setCauseTxt(causeTxt);
    }

    @Override
    public void setProductCause(String cause) {
        this.setCause(cause);
    }

    @Override
    public void setProductBarcode(String barcode) {
        // Writes bar_code, the slot getProductBarcode checks first, so this value takes over from
        // barcode as soon as it is not empty.
        this.setBar_code(barcode);
    }

    @Override
    public void setProductCode(String code) {
        this.setCode(code);
    }

    @Override
    public String getProductName() {
        return this.name;
    }

    @Override
    public String getProductBarcode() {
        // Prefers bar_code and falls back to barcode. For example, with bar_code "" and barcode
        // "123" the result is "123".
        if (!TextUtils.isEmpty(bar_code)) {
            return bar_code;
        }
        return barcode;
    }

    @Override
    public String getProductC() {
        return code;
    }

    @Override
    public Double getProductCmt() {
        // Goes through getCmt, so an unset amount comes back as 0.0.
        return this.getCmt();
    }

    @Override
    public void setProductCmt(Double cmt) {
        this.setCmt(cmt);
    }

    @Override
    public double getCurrentPrice() {
        // A fixed 0, and setCurrentPrice below discards its argument, so no current price is held
        // by this class.
        return 0;
    }

    @Override
    public void setCurrentPrice(double currentPrice) {

    }

    // returns the pending additional amount and resets it
    @Override
    public Double getAdditionalCmt() {
        // Reading consumes the value: after setAdditionalCmt(2), the first call returns 2.0 and a
        // second call returns 0.0. The result is boxed from a primitive, so it is never null.
        Double result = mAdditionalCmt;
        setAdditionalCmt(0);
        return result;
    }

    @Override
    public void setAdditionalCmt(double additionalCmt) {
        this.mAdditionalCmt = additionalCmt;
    }

    @Override
    public String getProductCode() {
        return getCode();
    }

    @Override
    public Double getProductCmtAmr() {
        return this.getCmtAmr();
    }

    @Override
    public void setProductCmtAmr(Double cmtAmr) {
        this.setCmtAmr(cmtAmr);
    }

    /**
     * This and the stubs below return fixed values (null, 0, "" or false), so stop-buy dates, size
     * data and the procurement block are never reported through these interface methods.
     */
    @Override
    public String getDateStop_HzmBuy() {
        return null;
    }

    @Override
    public long getDateStop_HzmBuy_asTimestamp() {
        return 0;
    }

    @Override
    public Long getRBarcode() {
        return null;
    }

    @Override
    public String getSizeUnitName() {
        return "";
    }

    @Override
    public Long getSizeAmr() {
        return null;
    }

    @Override
    public String getSizeAmrName() {
        return null;
    }

    @Override
    public boolean isBlockedForProcurementNow() {
        // Always false here, regardless of the stored blocked and stop-buy fields, which callers
        // must read through their own getters.
        return false;
    }

    /**
     * The ISelectedItem methods forward to the matching IProductVM ones, so both views of the item
     * report the same name, barcode, amount and code.
     */
    @Override
    public String getItemName() {
        return getProductName();
    }

    @Override
    public String getItemBarcode() {
        return getProductBarcode();
    }

    @Override
    public Double getItemCmt() {
        return getProductCmt();
    }

    @Override
    public String getItemC() {
        return getProductC();
    }

    /**
     * Writes the same field as the public setArchived below.
     */
    private void setIsArchived(boolean archived) {
        this.isArchived = archived;
    }

    private boolean isArchived() {
        return this.isArchived;
    }

    public void setArchived(boolean archived) {
        this.isArchived = archived;
    }
    /**
     * Positive amounts only. A negative cmt counts as neither valid nor empty.
     */
    private boolean isAmountValid() {
        return getCmt() != null && getCmt() > 0;
    }
    private boolean isAmountEmpty() {
        // getCmt already maps null to 0.0, so this is true exactly when cmt is null or zero.
        return getCmt() == null || getCmt() == 0;
    }

    /**
     * Stores the text as given. No parsing happens until getMlayEDI_LinesC is called.
     */
    public void setMlayEDI_LinesC(String mlayEDI_LinesC) {
        this.MlayEDI_LinesC = mlayEDI_LinesC;
    }

    /**
     * The EDI line number as a number, for QtyPrt; null while unset or not numeric.
     */
    public Double getMlayEDI_LinesC() {
        if (MlayEDI_LinesC == null) return null;
        try {
            // Parses on each call, so "17" gives 17.0 and "A1" falls into the catch and gives
            // null.
            return Double.valueOf(MlayEDI_LinesC);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
