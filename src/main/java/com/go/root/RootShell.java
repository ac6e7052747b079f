/*
 * Keeps one long-lived su process for the whole program and writes commands to its standard input.
 * getInstance hands out the shared object. ensureRoot starts the process lazily and checks it by
 * sending id and reading one reply line. runCommands calls ensureRoot first and then writes each
 * command. closeShell ends the process and resets all state, so the next ensureRoot starts a fresh
 * shell. The rooted flag caches a passed check, so id is sent once per spawned process.
 */
package com.go.root;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RootShell {
    private static RootShell instance = null;
    private DataOutputStream output;
    private DataInputStream input;
    private Process process;
    /**
     * Set only after a reply containing uid=0; reset whenever a new process is spawned or the
     * shell is closed.
     */
    private boolean rooted = false;
    
    public static RootShell getInstance() {
        if (instance == null) {
            instance = new RootShell();
        }
        return instance;
    }

    private RootShell() {
    }
    
    public void closeShell() {
        try {
            if (output != null) {
                try {
                    // Asks the shell to exit before the streams close; write errors are swallowed
                    // so cleanup still reaches process.destroy.
                    output.writeBytes("exit\n");
                    output.flush();
                    output.close();
                } catch (Exception e) {
                }
                output = null;
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
                input = null;
            }
            if (process != null) {
                process.destroy();
                process = null;
            }
        } catch (Exception e) {
        }
        rooted = false;
    }

    public boolean ensureRoot() {
        try {
            if (process == null) {
                process = Runtime.getRuntime().exec("su");
                output = new DataOutputStream(process.getOutputStream());
                input = new DataInputStream(process.getInputStream());
                rooted = false;
            }
            if (output == null || input == null) {
                return false;
            }
            if (!rooted) {
                // The shell must report uid 0 to be considered root
                output.writeBytes("id\n");
                output.flush();
                // Blocks until the shell prints a line. For example, a reply "uid=0(root)
                // gid=0(root)" passes, while "uid=2000(shell)" closes the shell and the method
                // returns false.
                String result = input.readLine();
            
                if (result == null || !result.toLowerCase().contains("uid=0")) {
                    closeShell();
                } else {
                    rooted = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        
        return rooted;
    }
    
    public boolean runCommands(String[] commands) {
        if (ensureRoot()) {
            try {
                // Commands are only written, never awaited; their output is left unread in input.
                for (String command : commands) {
                    output.writeBytes(command + '\n');
                    output.flush();
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return false;
    }
}
