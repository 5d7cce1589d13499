/*
 * Builds a receipt as one byte buffer and sends it over Bluetooth to a Star Micronics mini
 * printer, with Hebrew text reversed and encoded for the printer. PrintTicketHeLang resets the
 * shared static buffer `list` and appends printer commands and text section by section: branch,
 * store and date, document number, customer, item rows, and totals. printString, formatMixedString
 * and reverseString handle right-to-left text, and writeSpaces pads columns.
 * sendCommandDocumentTicket then opens the port, writes the bytes inside a checked block and
 * reports printer status. Because the buffer is static, one print call must finish before the next
 * begins.
 */
package com.obnotec.comaxphone.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.CustomerDataSource;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseSalesItem;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Every member is static, so the class holds no per-instance state and one receipt is assembled at
 * a time in the fields below.
 */
public class MiniPrinterFunctions {
    /**
     * The port name and settings are passed together to StarIOPort.getPort. CheckPrinterStatus
     * strips the "BT:" prefix from PORT_NAME to compare it with the names of paired devices.
     */
    public static final String PORT_SETTINGS = "mini";
    public static final String PORT_NAME = "BT:Star Micronics";
    /**
     * Receives every command and text byte of the current receipt in print order.
     * PrintTicketHeLang replaces it with a new list at the start of each call, and the item
     * printers append to it directly.
     */
    static ArrayList<Byte> list;
    /**
     * Scratch array used to add a command or an encoded string to `list` through Arrays.asList. It
     * holds nothing between steps.
     */
    static Byte[] tempList;
    static byte[] outputByteBuffer;
    /**
     * The localized price label, stored in a field because the item-row methods need it and they
     * receive only the document.
     */
    static String priceText;

    /**
     * Checks only whether the device could reach the printer; it never opens a connection. The
     * result is true only when a Bluetooth adapter exists, it is enabled, and a bonded device is
     * named exactly "Star Micronics". A missing adapter, a disabled adapter or no matching pair
     * all give false.
     */
    public static boolean CheckPrinterStatus() {
        boolean printerStatus = false;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            printerStatus = false;
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                printerStatus = false;
            } else { // Bluetooth is enabled
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
                        .getBondedDevices();
                List<String> s = new ArrayList<String>();
                for (BluetoothDevice bt : pairedDevices)
                    s.add(bt.getName());
                // PORT_NAME without its "BT:" prefix gives the device name to look for among the
                // bonded devices.
                if (s.contains(PORT_NAME.replace("BT:", "")))
                    printerStatus = true;
                else
                    printerStatus = false;
            }
        }
        return printerStatus;
    }

    /**
     * Builds the whole ticket for a tax invoice, shipment or refund and sends it. Any exception
     * along the way, such as a null branch or customer field, is caught and only logged, so the
     * caller gets no result either way.
     */
    public static void PrintTicketHeLang(Context context, IShowcaseSalesItem obj) {
        Log.w("atf", "print");
        try {
            String company=context.getString(R.string.privately_held_company);
            String store=context.getString(R.string.store);
            context.getString(R.string.order);
            String copy =context.getString(R.string._copy_);
            String original=context.getString(R.string._original_);
            String beforeVat=context.getString(R.string.before_vat_);
            String pVat=context.getString(R.string.pVat_);
            String total=context.getString(R.string.total_);
            String items=context.getString(R.string.items);
            String line=context.getString(R.string.line);
            String item=context.getString(R.string.item);
            String qty=context.getString(R.string.qty);
            String amount=context.getString(R.string.amount);
            priceText=context.getString(R.string.price_);
            String beforeDiscount=context.getString(R.string.before_discount_);
            String pDiscount=context.getString(R.string.pDiscount_);
            String balance=context.getString(R.string.balance);
            String originalCopy=originalCopy = original;
            // Clears the static buffer so that bytes from an earlier ticket are not sent again.
            list = new ArrayList<Byte>();
            tempList = null;
            outputByteBuffer = null;
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

            // These four command bytes open every ticket. They are copied into boxed form because
            // `list` holds Byte objects.
            byte[] commandToSendToPrinter = new byte[]{0x1d, 0x57, 0x40, 0x32};
            tempList = new Byte[commandToSendToPrinter.length];
            CopyArray(commandToSendToPrinter, tempList);
            list.addAll(Arrays.asList(tempList));
            //print branch-info
            list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61,(byte)0x01}));
            CategoryEntity branch=Cache.getInstance().getBranch();
            // From here on, each text piece goes through printString. When a piece contains
            // Hebrew, printString reverses the whole piece, so numbers inside such a line are
            // reversed in advance with reverseString and come out in reading order again.
            printString(branch.getName(), 0, list, outputByteBuffer, tempList);
            printString("\n", 0, list, outputByteBuffer, tempList);
            // The registered business number is formatted with "%.0f", so it prints without
            // decimals.
            printString(company+" "+String.format("%.0f", branch.getRegisteredBusiness()), 0, list, outputByteBuffer, tempList);
            // The phone line is printed only when the phone is non-empty. The address line is
            // printed when any of city, street or street number is non-empty.
            if(branch.getTel().length()>0) {
                printString("\n", 0, list, outputByteBuffer, tempList);
                printString(""+branch.getTel(),0,list,outputByteBuffer,tempList);
            }
            if(branch.getStreet().length()>0 || branch.getStreetNo().length()>0 || branch.getCityNm().length()>0 ) {
                printString("\n", 0, list, outputByteBuffer, tempList);
                printString(branch.getCityNm()+" "+ branch.getStreet() + " " + reverseString(branch.getStreetNo()), 0, list, outputByteBuffer, tempList);
            }

            //print transaction date
            printString("\n", 0, list, outputByteBuffer, tempList);
            printString(store + ": " + obj.getStoreName(), 0, list, outputByteBuffer, tempList);
            printString("\n", 0, list, outputByteBuffer, tempList);
            // obj.getDate() is turned into a Date, so it is read as epoch milliseconds, printed as
            // dd/MM/yyyy and followed by the time string as given.
            printString(df.format(new Date(obj.getDate())) + " "+obj.getTime(), 0, list, outputByteBuffer, tempList);

            //print document info.
            printString("\n", 0, list, outputByteBuffer, tempList);
            String orderOrOriginalOrCopy;
            // A print counter of 0 prints the "original" label; any other value prints the "copy"
            // label.
            orderOrOriginalOrCopy=obj.getPrintCounter().equals(0)?originalCopy:copy;
            // The document line is wrapped between two 0x1b 0x45 commands whose last bytes are
            // 0x01 and 0x00. This switches a print mode on for that line only.
            list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x45,(byte)0x01}));
            printString(obj.getDocType().toString() + " " + reverseString(obj.getDocNum()) + " " + orderOrOriginalOrCopy, 0, list, outputByteBuffer, tempList);
            list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x45,(byte)0x00}));

            //print allocation num if defined
            String allocationNum;
            // Only tax invoices have an allocation line. The value "-1" suppresses the line
            // completely. A value that is not numeric, or is zero or less, still prints the label
            // but with an empty number. For example "0" prints the label alone, and "123" prints
            // the label with 123.
            if(obj instanceof CustomerTaxInvoiceEntity) {
                allocationNum =((CustomerTaxInvoiceEntity)obj).getAllocation_Num();
                if(!allocationNum.equals("-1")) {
                    try {
                        long num = Long.parseLong(allocationNum);
                        allocationNum = num <= 0 ? "" : allocationNum;
                    } catch (Exception ignored) {
                        allocationNum = "";
                    }
                    printString("\n", 0, list, outputByteBuffer, tempList);
                    printString(formatMixedString("מספר הקצאה: " + allocationNum), 0, list, outputByteBuffer, tempList);
                }
            }

            //print c-['name','kod' ,'address', 'balance','osek']
            printString("\n", 0, list, outputByteBuffer, tempList);
            list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61,(byte)0x02}));
            printString("\n", 0, list, outputByteBuffer, tempList);
            printString(formatMixedString(obj.getCustomerName() + " (" + obj.getCustomerKod() +") "), 0, list, outputByteBuffer, tempList);
            // The first customer matching the document's customer C supplies the address and osek.
            // If none is found, a new empty CustomerEntity is used, so the lookup itself never
            // leaves `customer` null.
            List<CustomerEntity> customers=CustomerDataSource.getInstance().findByC(String.valueOf(obj.getCustomerC()));
            CustomerEntity customer=new CustomerEntity();
            if(customers!=null && customers.size()>0) {
                customer = customers.get(0);
            }
            String address=formatMixedString(customer.getCity()+" "+customer.getStreet() + " " + customer.getStreet_No());
            // An address whose text trims to exactly "0" is not printed.
            if(!address.trim().equals("0")) {
                printString("\n", 0, list, outputByteBuffer, tempList);
                printString(address, 0, list, outputByteBuffer, tempList);
            }
            if(obj.getCustomerBalance()!=null) {
                printString("\n", 0, list, outputByteBuffer, tempList);
                // The parentheses are written mirrored, as " )" and "(", and the balance digits
                // are reversed. When the label contains Hebrew, printString reverses the whole
                // line, which restores both. For example a balance of 1234 is stored as ")4321("
                // and prints as "(1234)".
                printString(balance + " )" + reverseString(String.format("%.0f", obj.getCustomerBalance())) + "(", 0, list, outputByteBuffer, tempList);
            }
            printString("\n", 0, list, outputByteBuffer, tempList);
            printString(""+customer.getOsek(), 0, list, outputByteBuffer, tempList);

            //print items titles
            printString("\n", 0, list, outputByteBuffer, tempList);
            printString("\n", 0, list, outputByteBuffer, tempList);
            // The fixed spaces in this header line up with the padded widths used in the item rows
            // below.
            printString(line+ "  "+item+"             "+ qty+ "    "  +pDiscount+"        "+amount, 0, list, outputByteBuffer, tempList);
            printString("\n", 0, list, outputByteBuffer, tempList);
            printString("" +"------------------------------------------------", 0, list, outputByteBuffer, tempList);

            //print items
            int count=0;
            // The document type decides which item printer runs. Each one appends rows to `list`
            // and returns the item count shown in the totals. Any other type prints no rows and
            // the count stays 0.
            if(obj instanceof CustomerTaxInvoiceEntity)
                count=printStringTaxInvoiceItems((CustomerTaxInvoiceEntity) obj);
            else if(obj instanceof CustomerShipmentEntity)
                count=printStringShipmentItems((CustomerShipmentEntity)obj);
            else if(obj instanceof CustomerRefundEntity)
                count=printStringRefundItems((CustomerRefundEntity)obj);

            //print total
            printString("\n", 0, list, outputByteBuffer, tempList);
            printString(""+"------------------------------------------------", 0, list, outputByteBuffer, tempList);

            list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61,(byte)0x00}));

            // The discount block appears only when the document discount is above 0.1. The
            // discount amount is beforeDiscount minus beforeVat, so 100.00 before discount and
            // 90.00 before VAT print a discount of 10.00.
            if(obj.getDiscountDoc()>0.1) {
                printString("\n", 0, list, outputByteBuffer, tempList);

                // writeSpaces pads each amount to the character width of the formatted total so
                // the numbers align. For example, with a total of "123.45" (6 characters) an
                // amount of "5.00" (4 characters) gets 2 extra spaces.
                printString(beforeDiscount + "     " + writeSpaces(String.format("%.2f", obj.getBeforeDiscount()).length(), String.format("%.2f", obj.getTotal()).length()) + reverseString(String.format("%.2f", obj.getBeforeDiscount())), 0, list, outputByteBuffer, tempList);

                list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61, (byte) 0x02}));
                printString(items + ": " + reverseString(String.valueOf(count)), 0, list, outputByteBuffer, tempList);
                list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61, (byte) 0x00}));

                Double discount = obj.getBeforeDiscount() - obj.getBeforeVat();
                printString("\n", 0, list, outputByteBuffer, tempList);
                printString(reverseString(String.format("%.2f", obj.getDiscountDoc())) + " " + pDiscount + "     " + writeSpaces(String.format("%.2f", discount).length(), String.format("%.2f", obj.getTotal()).length()) + reverseString(String.format("%.2f", discount)), 0, list, outputByteBuffer, tempList);

                printString("\n", 0, list, outputByteBuffer, tempList);
                printString(beforeVat + "     " + writeSpaces(String.format("%.2f", obj.getBeforeVat()).length(), String.format("%.2f", obj.getTotal()).length()) + reverseString(String.format("%.2f", obj.getBeforeVat())), 0, list, outputByteBuffer, tempList);

            }
            else {

                printString("\n", 0, list, outputByteBuffer, tempList);
                printString(beforeVat + "     " + writeSpaces(String.format("%.2f", obj.getBeforeVat()).length(), String.format("%.2f", obj.getTotal()).length()) + reverseString(String.format("%.2f", obj.getBeforeVat())), 0, list, outputByteBuffer, tempList);

                list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61, (byte) 0x02}));
                printString(items + ": " + reverseString(String.valueOf(count)), 0, list, outputByteBuffer, tempList);
                list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61, (byte) 0x00}));
            }

            printString("\n", 0, list, outputByteBuffer, tempList);
            // The VAT line prints the ICache.DISCOUNT_VAT constant as its rate, not a rate read
            // from the document.
            printString(reverseString(String.format("%.2f", ICache.DISCOUNT_VAT)) + " " + pVat + "     " + writeSpaces(String.format("%.2f", obj.getVat()).length(), String.format("%.2f", obj.getTotal()).length()) + reverseString(String.format("%.2f", obj.getVat())), 0, list, outputByteBuffer, tempList);

            printString("\n", 0, list, outputByteBuffer, tempList);
            printString(total + "     " + writeSpaces(String.format("%.2f", obj.getTotal()).length(), String.format("%.2f", obj.getTotal()).length()) + reverseString(String.format("%.2f", obj.getTotal())), 0, list, outputByteBuffer, tempList);
            printString("\n", 0, list, outputByteBuffer, tempList);

            // Six line feeds are added after the totals, encoded with the default charset, before
            // the whole buffer is sent.
            String cutterPrint = "\n\n\n\n\n\n";
            outputByteBuffer = cutterPrint.getBytes();
            tempList = new Byte[outputByteBuffer.length];
            CopyArray(outputByteBuffer, tempList);
            list.addAll(Arrays.asList(tempList));
            sendCommandDocumentTicket(context, PORT_NAME,
                    PORT_SETTINGS, list,
                    true,obj.getDocNum(),obj.getDocType().toString());
        } catch (Exception e) {
            Log.w("atf", "print", e);
        }
    }

    /**
     * Appends one block per invoice item: a numbers row, then the product name, then the unit
     * price when the quantity is positive. The line total is price × quantity × (1 −
     * discount/100); for example, price 10, quantity 3 and discount 10 give 27.00. The barcode is
     * padded to 13 characters and the row number to 6. When the barcode contains Hebrew, the
     * padding goes before it, because printString reverses that piece. A line feed is added
     * between items but not after the last one, and the method returns the item count.
     */
    private static Integer printStringTaxInvoiceItems(CustomerTaxInvoiceEntity obj) {
        int i=0;

        for (CustomerTaxInvoiceItemEntity item : obj.getItems()) {
            i++;
            String barcode=item.getBarcode();
            printString("\n", 0, list, outputByteBuffer,
                    tempList);
            list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61,(byte)0x00}));
            printString(String.format("%.2f",(item.getCurrentPrice()*item.getQuantity())*(1-item.getDiscount()/100.0))+"  ", 0, list, outputByteBuffer, tempList);
            list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61,(byte)0x02}));
            printString("  "+String.format("%.2f",item.getDiscount())+"%"+"    ", 0, list, outputByteBuffer, tempList);
            printString(String.format("%.2f",item.getQuantity())+writeSpaces(barcode.length(),13)+"    ", 0, list, outputByteBuffer, tempList);
            if(isHebrew(barcode))
                printString(writeSpaces(Integer.toString(i).length(),6)+barcode, 0, list, outputByteBuffer, tempList);
            else
                printString(barcode+writeSpaces(Integer.toString(i).length(),6), 0, list, outputByteBuffer, tempList);
            printString(i+"", 0, list, outputByteBuffer, tempList);
            String name = formatMixedString(item.getProductName());
            printString("\n", 0, list, outputByteBuffer, tempList);
            printString(name, 0, list, outputByteBuffer, tempList);
            if(item.getQuantity()>0) {
                printString("\n", 0, list, outputByteBuffer, tempList);
                printString(priceText+" " +reverseString(String.format("%.2f", item.getCurrentPrice())), 0, list, outputByteBuffer, tempList);
            }
            // Comparing with the list size leaves out the line feed after the last item, because
            // the caller writes its own before the closing rule.
            if(i<obj.getItems().size())
            printString("\n", 0, list, outputByteBuffer, tempList);
        }
        return obj.getItems().size();
    }

    /**
     * Same row layout and arithmetic as the tax-invoice version, applied to shipment items. Any
     * change to one layout has to be made in all three item printers for the columns to stay in
     * line with the header.
     */
    private static Integer printStringShipmentItems(CustomerShipmentEntity obj) {
        int i=0;

        for (CustomerShipmentItemEntity item : obj.getItems()) {
            i++;
            String barcode=item.getBarcode();
            printString("\n", 0, list, outputByteBuffer,
                    tempList);
            list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61,(byte)0x00}));
            printString(String.format("%.2f",(item.getCurrentPrice()*item.getQuantity())*(1-item.getDiscount()/100.0))+"  ", 0, list, outputByteBuffer, tempList);
            list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61,(byte)0x02}));
            printString("  "+String.format("%.2f",item.getDiscount())+"%"+"    ", 0, list, outputByteBuffer, tempList);
            printString(String.format("%.2f",item.getQuantity())+writeSpaces(barcode.length(),13)+"    ", 0, list, outputByteBuffer, tempList);
            if(isHebrew(barcode))
                printString(writeSpaces(Integer.toString(i).length(),6)+barcode, 0, list, outputByteBuffer, tempList);
            else
                printString(barcode+writeSpaces(Integer.toString(i).length(),6), 0, list, outputByteBuffer, tempList);
            printString(i+"", 0, list, outputByteBuffer, tempList);
            String name = formatMixedString(item.getProductName());
            printString("\n", 0, list, outputByteBuffer, tempList);
            printString(name, 0, list, outputByteBuffer, tempList);
            if(item.getQuantity()>0) {
                printString("\n", 0, list, outputByteBuffer, tempList);
                printString(priceText+" " +reverseString(String.format("%.2f", item.getCurrentPrice())), 0, list, outputByteBuffer, tempList);
            }
            if(i<obj.getItems().size())
                printString("\n", 0, list, outputByteBuffer, tempList);
        }
        return obj.getItems().size();
    }

    /**
     * Same row layout and arithmetic as the other two item printers, applied to refund items. It
     * also returns the number of items for the totals line.
     */
    private static Integer printStringRefundItems(CustomerRefundEntity obj) {
        int i=0;

        for (CustomerRefundItemEntity item : obj.getItems()) {
            i++;
            String barcode=item.getBarcode();
            printString("\n", 0, list, outputByteBuffer,
                    tempList);
            list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61,(byte)0x00}));
            printString(String.format("%.2f",(item.getCurrentPrice()*item.getQuantity())*(1-item.getDiscount()/100.0))+"  ", 0, list, outputByteBuffer, tempList);
            list.addAll(Arrays.asList(tempList = new Byte[]{(byte) 0x1b, (byte) 0x61,(byte)0x02}));
            printString("  "+String.format("%.2f",item.getDiscount())+"%"+"    ", 0, list, outputByteBuffer, tempList);
            printString(String.format("%.2f",item.getQuantity())+writeSpaces(barcode.length(),13)+"    ", 0, list, outputByteBuffer, tempList);
            if(isHebrew(barcode))
                printString(writeSpaces(Integer.toString(i).length(),6)+barcode, 0, list, outputByteBuffer, tempList);
            else
                printString(barcode+writeSpaces(Integer.toString(i).length(),6), 0, list, outputByteBuffer, tempList);
            printString(i+"", 0, list, outputByteBuffer, tempList);
            String name = formatMixedString(item.getProductName());
            printString("\n", 0, list, outputByteBuffer, tempList);
            printString(name, 0, list, outputByteBuffer, tempList);
            if(item.getQuantity()>0) {
                printString("\n", 0, list, outputByteBuffer, tempList);
                printString(priceText+" " +reverseString(String.format("%.2f", item.getCurrentPrice())), 0, list, outputByteBuffer, tempList);
            }
            if(i<obj.getItems().size())
                printString("\n", 0, list, outputByteBuffer, tempList);
        }
        return obj.getItems().size();
    }

    /**
     * Opens the port, writes the whole buffer and shows an alert for the printer state. The port
     * is always released in the finally block. A StarIOPortException, such as a failure to open
     * the port or a write error, is logged and reported to the user as an offline printer.
     */
    private static void sendCommandDocumentTicket(Context context,
                                            String portName, String portSettings,
                                            ArrayList<Byte> data, boolean trading,String docNum,String docType) {
        StarIOPort port = null;
        try {
            // The third argument, 20000, is the timeout passed to StarIOPort.getPort.
            port = StarIOPort.getPort(portName, portSettings, 20000, context);

            try {
                // The thread pauses for 500 ms after opening the port and before reading status.
                // An interrupt only ends the pause early.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            /*
             * Using Begin / End Checked Block method to read the printer
             * status before and after writing the data.
             */
            StarPrinterStatus status = port.beginCheckedBlock();

            if (true == status.offline) {
                Utils.showAlert(context, R.string.printer_is_offline);
            }
            // The boxed list is turned into a primitive array, with any null entries written as
            // 0x00.
            byte[] commandToSendToPrinter = convertFromListByteArrayTobyteArray(data);
            port.writePort(commandToSendToPrinter, 0,
                    commandToSendToPrinter.length);

            status = port.endCheckedBlock();

            // Only one alert is shown after the write, checked in this order: cover open, then
            // paper empty, then offline.
            if (true == status.coverOpen) {
                Utils.showAlert(context, R.string.printer_cover_is_open);
            } else if (true == status.receiptPaperEmpty) {
                Utils.showAlert(context, R.string.receipt_paper_is_empty);
            } else if (true == status.offline) {
                Utils.showAlert(context, R.string.printer_is_offline);
            }

        } catch (StarIOPortException e) {
            Log.w("atf", "print", e);
            Utils.showAlert(context, R.string.printer_is_offline);
        } finally {
            if (port != null) {
                try {
                    StarIOPort.releasePort(port);
                } catch (StarIOPortException e) {
                }
            }
        }
    }

    /**
     * Converts one piece of text to bytes and appends them to `list`. Text containing any Hebrew
     * character is preceded by the command 0x1b 0x74 11, reversed as a whole, and encoded as
     * Cp862, the Java name of the DOS Hebrew code page. Other text uses the platform default
     * charset. The parameters outputByteBuffer and tempList are plain Java references, so
     * reassigning them inside this method does not change the caller's fields; the bytes reach the
     * caller only through `list`. The width argument is not read.
     */
    private static void printString(String str, int width,
                                    ArrayList<Byte> list, byte[] outputByteBuffer, Byte[] tempList) {
        if (isHebrew(str)) {
            list.addAll(Arrays
                    .asList(tempList = new Byte[]{(byte) 0x1b,
                            (byte) 0x74, (byte) 11}));
            try {
                outputByteBuffer = reverseString(str).getBytes("Cp862");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            outputByteBuffer = str.getBytes();
        }
        tempList = new Byte[outputByteBuffer.length];
        CopyArray(outputByteBuffer, tempList);
        list.addAll(Arrays.asList(tempList));
    }

    /**
     * Returns true as soon as any position holds a Hebrew-block code point. An empty string
     * returns false.
     */
    public static boolean isHebrew(String str) {
        int len = str.length();

        int pos = 0;
        while (pos < len) {
            if (isHebrew(str.codePointAt(pos)))
                return true;
            pos++;
        }
        return false;
    }

    //// Checking Character is Hebrew or not using UnicodeBlock ////
    public static boolean isHebrew(int ch) {
        // Character.UnicodeBlock.HEBREW is the Unicode block U+0590 to U+05FF, so Hebrew letters
        // and points match, while digits and Latin letters do not.
        if (Character.UnicodeBlock.HEBREW.equals(Character.UnicodeBlock.of(ch)))
            return true;
        else
            return false;
    }

    //// reversing Characters for Hebrew  ////
    public static String reverseString(String str) {
        // StringBuffer.reverse keeps surrogate pairs in order, so characters outside the BMP are
        // not split. The method is used both for whole Hebrew lines and for numbers inside them.
        StringBuffer strBuffer = new StringBuffer(str);
        return strBuffer.reverse().toString();
    }

    /**
     * Copies exactly des.length bytes, so src must be at least as long as des. Every caller here
     * sizes des from src.
     */
    private static void CopyArray(byte[] src, Byte[] des) {
        for (int i = 0; i < des.length; i++)
            des[i] = src[i];
    }

    // / Convert byte format// //
    private static byte[] convertFromListByteArrayTobyteArray(
            List<Byte> ByteArray) {
        // The output has the same length as the list, and each Byte is unboxed in order.
        byte[] byteArray = new byte[ByteArray.size()];
        for (int index = 0; index < byteArray.length; index++) {
            if ((ByteArray.get(index) == null))
                byteArray[index] = 0x00;
            else
                byteArray[index] = ByteArray.get(index);
        }
        return byteArray;
    }

    /**
     * formats segments within a string for LTR printing
     */
    public static String formatMixedString(String value) {
        // Rewrites one string so that the whole-line reversal in printString leaves its parts
        // readable. A run of Latin letters, and the digits, spaces and '%' that follow it, is
        // reversed as one word. After any other character, such as a Hebrew letter, digits, spaces
        // and '%' gather in `number` and are reversed separately. Every other character is written
        // as it comes, with '(' and ')' swapped. For example "(א)" becomes ")א(", which
        // printString reverses back to "(א)". Whatever words or numbers are still pending at the
        // end are appended after one space.
        String currentWord = "", formattedItemName = "", number = "";
        char[] characters = value.toCharArray();
        int currentLanguage = 0;
        for (char c : characters) {
            // Only ASCII letters start or extend a Latin word. currentLanguage is -1 after a Latin
            // letter and 1 after any other non-digit character, and it starts at 0.
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
                currentWord += c;
                currentLanguage = -1;
            } else {
                // A digit, space or '%' after a non-Latin character goes into `number`. Otherwise
                // it stays in the current word, so text such as "AB 12" is kept and reversed as
                // one piece, "21 BA".
                if (c >= '0' && c <= '9' || c == ' ' || c == '%') {
                    if (currentLanguage == 1)
                        number += c;
                    else
                        currentWord += c;
                } else {
                    // Pending words and numbers are flushed, each reversed, before the character
                    // that interrupted them is appended. This keeps their position relative to the
                    // surrounding right-to-left text.
                    if (number.length() > 0) {
                        formattedItemName += reverseString(number);
                        number = "";
                    }
                    if (currentWord.length() > 0) {
                        formattedItemName += reverseString(currentWord);
                        currentWord = "";
                    }
                    if (c == ')' || c == '(') {
                        if (c == '(') {
                            formattedItemName += ")";
                        } else {
                            formattedItemName += "(";
                        }
                    } else {
                        formattedItemName += c;
                    }
                    currentLanguage = 1;
                    number = "";
                }
            }
        }
        // Leftover text is appended with a leading space. For example, "AB 12" with no other
        // characters ends as " 21 BA".
        if (currentWord.length() > 0) {
            formattedItemName += " " + reverseString(currentWord);
            currentWord = "";
        }

        if (number.length() > 0) {
            formattedItemName += " " + reverseString(number);
        }

        formattedItemName += "";

        if (formattedItemName.trim().isEmpty())
            formattedItemName += currentWord;
        else
            formattedItemName += reverseString(currentWord);
        return formattedItemName;
    }

    /**
     * Returns m − n spaces, or an empty string when n is m or larger. The callers pass a value's
     * width and a target column width, so a value that is already too wide gets no padding. For
     * example, n = 4 and m = 6 give two spaces.
     */
    private static String writeSpaces(int n,int m) {
        n=m-n;
        String spaces="";
        for (int i = 1; i <= n ; i++) {
           spaces=spaces+" ";
        }
        return spaces;
    }
}
