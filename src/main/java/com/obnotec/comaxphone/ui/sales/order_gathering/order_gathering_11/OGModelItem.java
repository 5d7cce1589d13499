/*
 * Groups flat order-line JSON rows into model-and-color blocks and sums quantities across them.
 * fromJson walks the array once and starts a new OGModelItem whenever the GimorC or DegemC key
 * differs from the previous row, so only adjacent rows merge. Each row becomes an
 * OrderGatheringItemEntity in the current block. The static helpers then flatten the blocks back
 * into one item list or total their ordered and collected quantities.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11;

import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OGModelItem {

    /**
     * Null until fromJson or setItemList fills it, and the summing helpers iterate it directly.
     */
    List<OrderGatheringItemEntity> itemList;
    String modelName = "";
    String modelCode = "";
    String colorName = "";
    String colorCode = "";

    public static List<OGModelItem> fromJson(JSONArray array) {
        List<OGModelItem> tempList = new ArrayList<>();
        OGModelItem modelItem = null;
        String lastGimor = "";
        String lastDegem = "";
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                String tempGimor = jo.optString("GimorC", "").trim();
                String tempDegem = jo.optString("DegemC", "").trim();

                // Example: keys (A,1), (A,1), (B,1), (A,1) give three blocks of 2, 1 and 1 items,
                // because a key that returns after a change opens a new block.
                if (modelItem == null || !lastGimor.equals(tempGimor) || !lastDegem.equals(tempDegem)) {
                    if (modelItem != null) {
                        tempList.add(modelItem);
                    }
                    lastGimor = tempGimor;
                    lastDegem = tempDegem;
                    modelItem = new OGModelItem();
                    // Display fields come from the first row of each block; later rows in the same
                    // block are not read for them.
                    modelItem.setModelCode(jo.optString("DegemKod", "").trim());
                    modelItem.setModelName(jo.optString("DegemNm", "").trim());
                    modelItem.setColorCode(jo.optString("GimorKod", "").trim());
                    modelItem.setColorName(jo.optString("GimorNm", "").trim());
                    modelItem.itemList = new ArrayList<>();
                }
                modelItem.itemList.add(OrderGatheringItemEntity.fromJson(jo));
            }
            // The last block is only added here, because the loop adds a block only when the next
            // one begins.
            if (modelItem != null) {
                tempList.add(modelItem);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempList;
    }

    public static List<OrderGatheringItemEntity> getItemList(List<OGModelItem> modelsList) {
        List<OrderGatheringItemEntity> tempList = new ArrayList<>();
        for (OGModelItem model : modelsList) {
            tempList.addAll(model.getItemList());

        }
        return tempList;
    }

    public List<OrderGatheringItemEntity> getItemList() {
        return itemList;
    }

    public static Double getSumQtyInOrder(List<OGModelItem> modelItems) {
        Double sum = 0.0;
        for (OGModelItem item : modelItems) {
            for (OrderGatheringItemEntity ogItem : item.itemList) {
                sum += ogItem.getQuantityInOrder();
            }
        }
        return sum;
    }

    public static Double getSumCollectedQty(List<OGModelItem> modelItems) {
        Double sum = 0.0;
        for (OGModelItem item : modelItems) {
            for (OrderGatheringItemEntity ogItem : item.itemList) {
                // Counts collected quantity only for items that were ordered. With lines (ordered
                // 5, collected 3) and (ordered 0, collected 2), this returns 3.
                if (ogItem.getQuantityInOrder() > 0) {
                    sum += ogItem.getCollectedQuantity();
                }
            }
        }
        return sum;
    }

    public static Double getSumCollectedNewItemQty(List<OGModelItem> modelItems) {
        Double sum = 0.0;
        for (OGModelItem item : modelItems) {
            for (OrderGatheringItemEntity ogItem : item.itemList) {
                // The counterpart of getSumCollectedQty: with the same two lines it returns 2.
                // Lines with a negative ordered quantity fall into neither sum.
                if (ogItem.getQuantityInOrder() == 0) {
                    sum += ogItem.getCollectedQuantity();
                }
            }
        }
        return sum;
    }


    public void setItemList(List<OrderGatheringItemEntity> itemList) {
        this.itemList = itemList;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

}
