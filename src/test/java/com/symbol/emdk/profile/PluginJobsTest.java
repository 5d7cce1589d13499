/*
 * These tests start the plug-in host's example main the way the IDE does, on a background thread,
 * and then work its Swing windows as a user would. Each window is found by polling
 * Window.getWindows() for its title or class name. Each action is posted to the event thread and
 * followed by a fixed sleep, so the next lookup finds the windows that action opened. The only
 * state shared between a test and cleanup is the host thread, which closeAll joins after disposing
 * every window. Two tests read the feature definition files and presentif expressions directly,
 * without a window.
 */
package com.symbol.emdk.profile;

import com.symbol.emdk.example.PluginHostExample;
import com.symbol.emdk.wizard.core.dsd.Dsd;
import com.symbol.emdk.wizard.core.dsd.DsdExpression;
import com.symbol.emdk.wizard.core.dsd.DsdParm;

import org.junit.After;
import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The plug-in's jobs, started by the host example as the IDE starts them, and worked as a user would (needs a display: Xvfb). */
public class PluginJobsTest {
    /**
     * Set by start and joined in closeAll; it stays null in the tests that never start the host,
     * which is why closeAll checks it.
     */
    private Thread host;

    /**
     * Each call makes a different empty temporary directory, so every test, and newProfileWith,
     * works on a fresh project whose EMDKConfig.xml starts absent; nothing here deletes it
     * afterwards.
     */
    private File project() throws Exception {
        return Files.createTempDirectory("emdk-project").toFile();
    }

    /**
     * The host's main runs off the test thread, so the test stays free to poll for and click its
     * windows whether or not main returns while they are open. An exception only ends this thread,
     * so the test sees it as a window that never appears.
     */
    private void start(final String text, final File project) {
        host = new Thread(() -> {
            try {
                PluginHostExample.main(new String[]{text, project.getPath()});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        host.start();
    }

    /**
     * dispose is queued with invokeLater and not awaited, so a window may still be closing when
     * join starts; join gives up after 10 s and the next test then runs anyway.
     */
    @After
    public void closeAll() throws Exception {
        for (Window w : Window.getWindows()) {
            SwingUtilities.invokeLater(w::dispose);
        }
        if (host != null) {
            host.join(10000);
        }
    }

    @Test
    public void aboutShowsThePluginsVersion() throws Exception {
        // The version is read from the JOptionPane message, and that message is also the assertion
        // text, so a failure shows what the dialog actually said.
        start("About", project());
        Window about = window("EMDK Profile Manager");
        assertTrue(messageOf(about), messageOf(about).contains("7.0.0"));
        click(button(about, "OK"));
    }

    @Test
    public void anyOtherTextShowsTheLoadFailure() throws Exception {
        // Passes only if a window titled "Loading Failed" with a showing OK button appears within
        // the polling time of window().
        start("Open Wizard", project());
        click(button(window("Loading Failed"), "OK"));
    }

    /**
     * "Support" hands the documentation address to the desktop's browser. The JDK offers BROWSE on Linux only when GIO's
     * VFS lists http (gvfs with its backends, reached over a D-Bus session bus); the host runs in its own process on its own
     * session bus and a desktop whose http handler records what it is given.
     */
    @Test
    public void supportOpensTheDocumentationInTheBrowser() throws Exception {
        // This directory acts as the child's XDG data and config home: data/applications holds the
        // handler's desktop entry, and mimeapps.list makes that entry the default for http.
        File desktop = Files.createTempDirectory("emdk-desktop").toFile();
        File opened = new File(desktop, "opened");
        File browser = new File(desktop, "browser");
        // The script writes its first argument to opened.part and then renames it within the same
        // directory, so opened exists only with the whole address in it and the poll below never
        // reads half a line.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + opened + ".part && mv " + opened + ".part " + opened
                + "\n").getBytes(StandardCharsets.UTF_8));
        browser.setExecutable(true);
        new File(desktop, "data/applications").mkdirs();
        Files.write(new File(desktop, "data/applications/browser.desktop").toPath(), ("[Desktop Entry]\nType=Application\n"
                + "Name=Browser\nExec=" + browser + " %u\nMimeType=x-scheme-handler/http;\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(desktop, "mimeapps.list").toPath(),
                "[Default Applications]\nx-scheme-handler/http=browser.desktop\n".getBytes(StandardCharsets.UTF_8));
        // --print-address writes the bus address as the first line of standard output, read below
        // for DBUS_SESSION_BUS_ADDRESS; --nofork keeps the daemon as this child, so destroy ends
        // it.
        Process bus = new ProcessBuilder("dbus-daemon", "--session", "--nofork", "--print-address").start();
        // A child JVM with the same java binary and class path is used because environment
        // variables such as the bus address and the XDG homes can only be set for a new process.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), PluginHostExample.class.getName(), "Support", project().getPath());
        pb.environment().put("DBUS_SESSION_BUS_ADDRESS",
                new BufferedReader(new InputStreamReader(bus.getInputStream())).readLine());
        pb.environment().put("XDG_DATA_HOME", new File(desktop, "data").getPath());
        pb.environment().put("XDG_CONFIG_HOME", desktop.getPath());
        // Output and errors of the child go to the log file, which becomes the assertion message
        // if the browser script never ran.
        Process ide = pb.redirectErrorStream(true).redirectOutput(new File(desktop, "log")).start();
        // Polls up to 300 times 100 ms, about 30 s, for the script's file.
        for (int t = 0; t < 300 && !opened.exists(); t++) {
            Thread.sleep(100);
        }
        // The child gets up to 10 more seconds to exit before it is destroyed, and the bus is
        // stopped after it.
        ide.waitFor(10, TimeUnit.SECONDS);
        ide.destroy();
        bus.destroy();
        String log = new String(Files.readAllBytes(new File(desktop, "log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, opened.exists());
        // trim removes the newline that echo appends after the address.
        assertEquals("http://techdocs.vendor.example/emdk-for-android/7-0/",
                new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8).trim());
    }

    /** Create a profile, add and fill a feature, save; rename, copy and delete; EMDKConfig.xml holds what was saved. */
    @Test
    public void profileManagerCreatesEditsRenamesCopiesAndDeletes() throws Exception {
        File project = project();
        start("Profile Manager", project);
        Window manager = window("ProfileManager");
        click(button(manager, "Create"));
        Window create = window("Create a new Profile");
        // The first showing text component and combo box of the create dialog are taken as the
        // name field and the MX version.
        text(first(create, JTextComponent.class), "Warehouse");
        combo(first(create, JComboBox.class), "7.0");
        click(button(create, "Create"));
        Window editor = window("ProfileEditor");
        // The tree is found by its root's text; the > button is then expected to add the chosen
        // feature to the profile.
        select(tree(editor, "Available"), "Clock");
        click(button(editor, ">"));
        // control finds the widget laid out right after the label, so these calls break if the
        // editor's labels change text.
        combo(control(editor, "Time source:"), "Time server (NTP)");
        text(control(editor, "NTP server:"), "ntp.store.example");
        click(button(editor, "Finish"));
        // The file is read only after the editor has closed, so Finish's save is expected to be
        // complete by then.
        gone(editor);
        File config = new File(project, "app/src/main/assets/EMDKConfig.xml");
        String saved = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("Warehouse") && saved.contains("ntp.store.example"));

        // The same JList reference is used for rename, copy and delete, so the manager is expected
        // to update this list rather than replace it.
        JList<?> list = first(manager, JList.class);
        pick(list, "Warehouse");
        click(button(manager, "Rename"));
        Window rename = window("Rename a Profile");
        text(first(rename, JTextComponent.class), "Warehouse North");
        click(button(rename, "Rename"));
        // The copy keeps the dialog's proposed name, which the assertion expects to contain "Copy
        // of".
        click(button(manager, "Copy"));
        click(button(window("Copy a profile"), "Copy"));
        saved = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("Warehouse North") && saved.contains("Copy of"));

        // pick keeps the last entry starting with the prefix, here the copy.
        pick(list, "Copy of");
        click(button(manager, "Delete"));
        click(button(window("Delete a Profile"), "Delete"));
        saved = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        assertFalse(saved, saved.contains("Copy of"));
        click(button(manager, "Close"));
    }

    /** The MX help from the create dialog; the activity-selection dialog's choice saved with the profile; screenshots. */
    @Test
    public void editorSelectsActivitiesAfterMxHelp() throws Exception {
        File project = project();
        start("Profile Manager", project);
        Window manager = window("ProfileManager");
        click(button(manager, "Create"));
        Window create = window("Create a new Profile");
        // The help window must show its "Choosing an MX Version" button before it is closed and
        // the create dialog is filled in.
        click(button(create, "Click here for MX version help"));
        Window help = window("MXHelp");
        assertTrue(button(help, "Choosing an MX Version").isShowing());
        click(button(help, "Close"));
        text(first(create, JTextComponent.class), "Kiosk");
        combo(first(create, JComboBox.class), "7.0");
        click(button(create, "Create"));
        Window editor = window("ProfileEditor");
        select(tree(editor, "Available"), "Activity Selection");
        click(button(editor, ">"));
        click(button(editor, "ActivitySelection"));
        Window activities = window("ActivitySelectionDialog");
        List<JTextComponent> fields = new ArrayList<>();
        List<AbstractButton> apply = new ArrayList<>();
        // all() lists components in layout order, so index 0 and 1 below are the first and second
        // text field and Apply button of the dialog; reordering its layout changes which field
        // gets which value.
        for (Component k : all(activities)) {
            if (k instanceof JTextComponent) {
                fields.add((JTextComponent) k);
            } else if (k instanceof AbstractButton && "Apply".equals(((AbstractButton) k).getText())) {
                apply.add((AbstractButton) k);
            }
        }
        text(fields.get(0), "com.store.kiosk");
        click(apply.get(0));
        text(fields.get(1), "MainActivity");
        click(apply.get(1));
        click(button(activities, "Ok"));
        // Screenshots go to target/screens for a person to look at; nothing in this test compares
        // them.
        shot(editor, "profile-editor");
        click(button(editor, "Finish"));
        gone(editor);
        shot(manager, "profile-manager");
        String saved = new String(Files.readAllBytes(new File(project, "app/src/main/assets/EMDKConfig.xml").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("com.store.kiosk") && saved.contains("MainActivity"));

        pick(first(manager, JList.class), "Kiosk");
        click(button(manager, "Edit"));
        Window again = window("ProfileEditor");
        // The first leaf under the Selected tree's root is turned into text with String.valueOf,
        // and the test expects it to start with the feature's name.
        String selected = String.valueOf(((DefaultMutableTreeNode) tree(again, "Selected").getModel().getRoot()).getFirstLeaf());
        assertTrue(selected, selected.startsWith("Activity Selection"));
        click(button(again, "Cancel"));
        // Cancel is expected to ask for confirmation even though nothing was edited, and Discard
        // must close the editor.
        click(button(window("Discard changes"), "Discard"));
        gone(again);
    }

    /** After the activities' Create, the name of the still-selected activity is refused as a duplicate. */
    @Test
    public void activityCreateRefusesTheSelectedName() throws Exception {
        Window editor = newProfileWith("Kiosk", "Activity Selection");
        click(button(editor, "ActivitySelection"));
        Window activities = window("ActivitySelectionDialog");
        List<JTextComponent> fields = new ArrayList<>();
        List<AbstractButton> apply = new ArrayList<>(), news = new ArrayList<>();
        for (Component k : all(activities)) {
            if (k instanceof JTextComponent) {
                fields.add((JTextComponent) k);
            } else if (k instanceof AbstractButton && "Apply".equals(((AbstractButton) k).getText())) {
                apply.add((AbstractButton) k);
            } else if (k instanceof AbstractButton && "Create".equals(((AbstractButton) k).getText())) {
                news.add((AbstractButton) k);
            }
        }
        text(fields.get(0), "com.store.kiosk");
        click(apply.get(0));
        text(fields.get(1), "MainActivity");
        click(apply.get(1));
        // reduce keeping its second argument yields the last JList in layout order, taken as the
        // activity list; get() throws if the dialog has none.
        JList<?> acts = (JList<?>) all(activities).stream().filter(k -> k instanceof JList).reduce((a, b) -> b).get();
        onEdt(() -> acts.setSelectedIndex(0));
        // With the first activity still selected, the second Create button is clicked and the same
        // activity name is entered again; the refusal is expected as a dialog titled "Activity
        // Selection" with an OK button, and the list must still have one entry.
        click(news.get(1));
        text(fields.get(1), "MainActivity");
        click(apply.get(1));
        click(button(window("Activity Selection", "OK"), "OK"));
        assertEquals(1, acts.getModel().getSize());
    }

    /** Upgrading a profile marks the features whose definition changed; they are saved again at the new version. */
    @Test
    public void upgradeMarksChangedFeatures() throws Exception {
        File project = project();
        start("Profile Manager", project);
        Window manager = window("ProfileManager");
        click(button(manager, "Create"));
        Window create = window("Create a new Profile");
        text(first(create, JTextComponent.class), "Legacy");
        // The profile is made at MX 4.2 so that the Upgrade step has a newer version, 7.0, to move
        // it to.
        combo(first(create, JComboBox.class), "4.2");
        click(button(create, "Create"));
        Window editor = window("ProfileEditor");
        select(tree(editor, "Available"), "Clock");
        click(button(editor, ">"));
        text(control(editor, "Time zone:"), "GMT+02:00");
        click(button(editor, "Finish"));
        gone(editor);

        pick(first(manager, JList.class), "Legacy");
        click(button(manager, "Upgrade"));
        click(button(window("Upgrade a Profile"), "Upgrade"));
        // The message box has the same title as the manager, so the OK button is what tells the
        // two windows apart.
        click(button(window("EMDK Profile Manager", "OK"), "OK"));
        Window upgraded = window("ProfileEditor");
        click(button(upgraded, "Finish"));
        gone(upgraded);
        String saved = new String(Files.readAllBytes(new File(project, "app/src/main/assets/EMDKConfig.xml").toPath()),
                StandardCharsets.UTF_8);
        // Besides the time zone, the saved file must contain both "2.0" and "7.0", the versions
        // the changed features are expected to be saved with.
        assertTrue(saved, saved.contains("GMT+02:00") && saved.contains("2.0") && saved.contains("7.0"));
    }

    /** Wi-Fi's static IP address with a stray character after the fourth number is refused. */
    @Test
    public void wifiStaticIpRefusesTrailingCharacters() throws Exception {
        // The definition file path is relative to the working directory, so the test must run from
        // the project root.
        DsdParm ip = new Dsd("DSD/Wifi.dsd").findParm("StaticIP");
        assertTrue(ip.isValueValid("192.168.1.20"));
        assertFalse(ip.isValueValid("192.168.1.20x"));
    }

    /** A presentif with three terms in parentheses, and one comparing quoted words, is read whole. */
    @Test
    public void presentIfReadsEveryTermAndQuotedWords() {
        // Both expressions are built with null as the second argument; each must evaluate to true,
        // the second only if the quoted words compare equal despite the different case.
        assertTrue(new DsdExpression("(1==1 or 1==2 or 1==2)", null).eval());
        assertTrue(new DsdExpression("'Open' == 'open'", null).eval());
    }

    /** App Manager's URI parts dialog: OK keeps the port of the value and a scheme its list lacks, Cancel after an edit keeps the value. */
    @Test
    public void uriDialogKeepsThePortAndSchemeAndCancelKeepsTheValue() throws Exception {
        Window editor = newProfileWith("Apps", "App Manager");
        combo(control(editor, "Action:"), "Install");
        // The control after this label is a container that holds both the text field and its "..."
        // button, so text and button below search inside it.
        Container source = (Container) control(editor, "Package on the device:");
        String value = "http://store.example:8080/apps/app.apk";
        text(source, value);
        click(button(source, "..."));
        // OK with no edit must give back exactly the typed value, port 8080 included.
        click(button(window("URI Parts Selector"), "OK"));
        assertEquals(value, first(source, JTextComponent.class).getText());
        click(button(source, "..."));
        Window parts = window("URI Parts Selector");
        // The host is edited and then Cancel is pressed, so the field must keep the value from
        // before the dialog opened.
        text(control(parts, "URI Host:"), "other.example");
        click(button(parts, "Cancel"));
        assertEquals(value, first(source, JTextComponent.class).getText());
        // A file URI checks a scheme that the dialog's list lacks.
        String file = "file:///sdcard/app.apk";
        text(source, file);
        click(button(source, "..."));
        click(button(window("URI Parts Selector"), "OK"));
        assertEquals(file, first(source, JTextComponent.class).getText());
    }

    // --- a user's hands on the Swing windows ---

    private static String title(Window w) {
        // Only Dialog and Frame carry a title; any other window gets "" and can be found only by
        // its class's simple name.
        return w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : "";
    }

    /** A new MX 7.0 profile in a fresh project, with the feature added in its editor. */
    private Window newProfileWith(String name, String feature) throws Exception {
        // The manager is left open and the editor is returned still open, so the caller decides
        // how the profile is finished.
        start("Profile Manager", project());
        click(button(window("ProfileManager"), "Create"));
        Window create = window("Create a new Profile");
        text(first(create, JTextComponent.class), name);
        combo(first(create, JComboBox.class), "7.0");
        click(button(create, "Create"));
        Window editor = window("ProfileEditor");
        select(tree(editor, "Available"), feature);
        click(button(editor, ">"));
        return editor;
    }

    /**
     * Any matching window is accepted, whatever buttons it shows.
     */
    private static Window window(String key) throws Exception {
        return window(key, null);
    }

    /** The showing window with the title or class name that, if a button text is given, shows that button (the manager and its messages share a title). */
    private static Window window(String key, String button) throws Exception {
        // Tries 300 times with 100 ms between rounds, about 30 s, checking each round from the end
        // of Window.getWindows() back to the start.
        for (int t = 0; t < 300; t++) {
            Window[] all = Window.getWindows();
            for (int i = all.length - 1; i >= 0; i--) {
                if (all[i].isShowing() && (key.equals(title(all[i])) || key.equals(all[i].getClass().getSimpleName()))
                        && (button == null || all(all[i]).stream().anyMatch(k -> k instanceof AbstractButton && button.equals(((AbstractButton) k).getText())))) {
                    // The 300 ms pause gives the window time to settle before the caller starts
                    // working it.
                    Thread.sleep(300);
                    return all[i];
                }
            }
            Thread.sleep(100);
        }
        // Reached only when no showing window matched in any round.
        throw new AssertionError("no window " + key);
    }

    /** target/screens/NAME.png, the window as it is painted. */
    private static void shot(Window w, String name) throws Exception {
        // The image takes the window's current size; a window of zero width or height would make
        // the BufferedImage constructor throw.
        BufferedImage image = new BufferedImage(w.getWidth(), w.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Painting runs on the event thread through onEdt, so the image shows the window as it
        // stands after earlier queued events.
        onEdt(() -> w.paint(image.getGraphics()));
        new File("target/screens").mkdirs();
        ImageIO.write(image, "png", new File("target/screens/" + name + ".png"));
    }

    private static void gone(Window w) throws Exception {
        // Waits up to 100 times 100 ms, about 10 s, for the window to hide, then fails if it still
        // shows.
        for (int t = 0; t < 100 && w.isShowing(); t++) {
            Thread.sleep(100);
        }
        assertFalse(w.isShowing());
    }

    /**
     * Depth-first with each container before its children, the start component included and hidden
     * components included; the lookups below use this order, so "first" means first in layout
     * order.
     */
    private static List<Component> all(Component c) {
        List<Component> out = new ArrayList<>();
        out.add(c);
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                out.addAll(all(k));
            }
        }
        return out;
    }

    /**
     * String.valueOf turns a missing message into the text "null" instead of failing.
     */
    private static String messageOf(Window w) {
        return String.valueOf(first(w, JOptionPane.class).getMessage());
    }

    /**
     * Only showing buttons count, so a button with the same text on a hidden panel or another
     * window is never picked; the text must match exactly.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component k : all(c)) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) && k.isShowing()) {
                return (AbstractButton) k;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static <T> T first(Container c, Class<T> type) {
        for (Component k : all(c)) {
            if (type.isInstance(k) && k.isShowing()) {
                return type.cast(k);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The control laid out right after the label with this text. */
    private static Component control(Container c, String label) {
        // The label must be the next-to-last or an earlier child of its parent; a label that is
        // last in its row is passed over and the search goes on to the next matching label.
        for (Component k : all(c)) {
            if (k instanceof JLabel && label.equals(((JLabel) k).getText())) {
                Component[] row = k.getParent().getComponents();
                for (int j = 0; j < row.length - 1; j++) {
                    if (row[j] == k) {
                        return row[j + 1];
                    }
                }
            }
        }
        throw new AssertionError("no control for " + label);
    }

    private static void click(AbstractButton b) throws Exception {
        // invokeLater keeps a modal dialog opened by the click from blocking the test thread; the
        // fixed 700 ms wait is the only thing that lets its effects happen before the next step.
        SwingUtilities.invokeLater(b::doClick);
        Thread.sleep(700);
    }

    private static void onEdt(Runnable r) throws Exception {
        // invokeAndWait blocks until r has run on the event thread, and an exception inside r
        // arrives here wrapped in InvocationTargetException; the extra 300 ms lets events r queued
        // be handled.
        SwingUtilities.invokeAndWait(r);
        Thread.sleep(300);
    }

    private static void text(Component c, String s) throws Exception {
        onEdt(() -> {
            // c may be the text component itself or a container such as a labelled row, in which
            // case its first showing text component is used.
            JTextComponent t = c instanceof JTextComponent ? (JTextComponent) c : first((Container) c, JTextComponent.class);
            t.requestFocusInWindow();
            t.setText(s);
            // Every focus listener is sent focusLost by hand, so a field that takes its value when
            // focus leaves gets the new text without the user tabbing away.
            for (java.awt.event.FocusListener f : t.getFocusListeners()) {
                f.focusLost(new java.awt.event.FocusEvent(t, java.awt.event.FocusEvent.FOCUS_LOST));
            }
        });
    }

    private static void combo(Component c, String item) throws Exception {
        // On a non-editable JComboBox, setSelectedItem ignores an item not in its list, so a
        // mistyped choice leaves the selection as it was and fails only later.
        onEdt(() -> (c instanceof JComboBox ? (JComboBox<?>) c : first((Container) c, JComboBox.class)).setSelectedItem(item));
    }

    /**
     * The loop does not stop at a match, so the last entry starting with the prefix ends up
     * selected; with no match the selection stays unchanged.
     */
    private static void pick(JList<?> list, String prefix) throws Exception {
        onEdt(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (String.valueOf(list.getModel().getElementAt(i)).startsWith(prefix)) {
                    list.setSelectedIndex(i);
                }
            }
        });
    }

    /**
     * The match is on the root's text containing rootText, so the first tree in layout order whose
     * root mentions it wins.
     */
    private static JTree tree(Container c, String rootText) {
        for (Component k : all(c)) {
            if (k instanceof JTree && String.valueOf(((JTree) k).getModel().getRoot()).contains(rootText)) {
                return (JTree) k;
            }
        }
        throw new AssertionError("no tree " + rootText);
    }

    private static void select(JTree t, String node) throws Exception {
        onEdt(() -> {
            // depthFirstEnumeration lists children before their parents, so a deeper node whose
            // text contains the name is chosen before an ancestor that also contains it.
            Enumeration<?> e = ((DefaultMutableTreeNode) t.getModel().getRoot()).depthFirstEnumeration();
            while (e.hasMoreElements()) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (String.valueOf(n.getUserObject()).contains(node)) {
                    t.setSelectionPath(new TreePath(n.getPath()));
                    return;
                }
            }
            // Thrown on the event thread, so onEdt's invokeAndWait passes it on wrapped in
            // InvocationTargetException.
            throw new AssertionError("no node " + node);
        });
    }
}
