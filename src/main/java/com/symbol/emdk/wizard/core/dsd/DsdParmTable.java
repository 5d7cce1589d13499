/*
 * Holds an ordered list of parms for one Dsd and answers case-insensitive name lookups over it.
 * genOutTable filters it down to the parms that are present, not skipped, and carry a value, a
 * dynamic selection or a data file; clearValues resets every parm to its default.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

public class DsdParmTable {

    private ArrayList<DsdParm> m_parmTable = null;
    private Dsd                m_dsd       = null;

    public DsdParmTable(Dsd dsd) {

        m_parmTable = new ArrayList<DsdParm>();
        m_dsd = dsd;
    }

    public DsdParm get(int index) {
        if (m_parmTable == null) {
            return null;
        }

        return(m_parmTable.get(index));
    }

    public int size() {
        if (m_parmTable == null) {
            return(0);
        }

        return(m_parmTable.size());
    }

    public void add(DsdParm theParm) {
        if (m_parmTable == null) {
            return;
        }

        m_parmTable.add(theParm);
    }

    /**
     * The first case-insensitive match wins; with no match, the Dsd's current parm is returned
     * rather than null.
     */
    public DsdParm findParm(String parmName) {
        DsdParm parm = null;

        if (m_parmTable == null) {
            return null;
        }
        for (int i = 0; i < m_parmTable.size(); i++) {
            parm = m_parmTable.get(i);
            if (parm.getName().equalsIgnoreCase(parmName)) {
                return(parm);
            }
        }

        if (m_dsd == null) {
            return null;
        }

        return(m_dsd.getCurrentParm());
    }

    public DsdParmTable genOutTable() {
        DsdParm      theParm = null;
        DsdParmTable outTable = null;

        if (m_parmTable == null) {
            return null;
        }

        outTable = new DsdParmTable(m_dsd);

        for (int i = 0; i < m_parmTable.size(); i++) {
            theParm = m_parmTable.get(i);
            // These logging calls evaluate getSkipIf, which also registers each parm in turn as
            // the Dsd's current parm.
            Log.d("","*** Parm.getName() = " + theParm.getName());
            Log.d("","*** Parm.wasValueSpecified() = " + theParm.wasValueSpecified());
            Log.d("","*** parm.wasDyanmicSelected() = " + theParm.wasDyanmicSelected());
            Log.d("","*** Parm.getPresentIf() = " + theParm.getPresentIf());
            Log.d("","*** Parm.getSkipIf() = " + theParm.getSkipIf());
            // An empty result is returned as null rather than as an empty table.
            if (((theParm.getDataFile() != null) || (theParm.wasValueSpecified() == true) || (theParm.wasDyanmicSelected() == true)) &&
                    (theParm.getPresentIf() == true)) {
                if (theParm.getSkipIf() == false) {
                    outTable.add(theParm);
                }
            }
        }

        if (outTable.size() == 0) {
            return null;
        }

        return(outTable);
    }

    /**
     * True as soon as one parm's scope lies within the given profile scope; a parm without a
     * characteristic passes a null scope to within.
     */
    public boolean anyParmWithinScope(DsdScope profScope) {
        DsdParm parm;
        for (int i = 0; i < m_parmTable.size(); i++) {
            parm = m_parmTable.get(i);
            if (profScope.within(parm.getScope()) == true) {
                return true;
            }
        }
        return false;
    }

    public void clearValues() {

        // iterate, clearing value associated with parm..
        DsdParm theParm;
        for (int i = 0; i < m_parmTable.size(); i++) {
            theParm = m_parmTable.get(i);
            theParm.clearValue();
        }
    }
}
