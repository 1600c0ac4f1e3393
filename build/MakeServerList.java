// Makes src/main/res/raw/serverlist (a Java-serialized ArrayList of domain.server.Server, the list
// the classic HomeFragment reads on first run) from its readable source
// src/main/raw-source/serverlist.json. Run from the project root after compiling:
//   java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar build/MakeServerList.java
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import net.garrania.sshfinder.domain.server.Server;

public class MakeServerList {
    public static void main(String[] args) throws Exception {
        ArrayList<Server> servers;
        try (Reader in = Files.newBufferedReader(Paths.get("src/main/raw-source/serverlist.json"), StandardCharsets.UTF_8)) {
            servers = new Gson().fromJson(in, new TypeToken<ArrayList<Server>>() {}.getType());
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("src/main/res/raw/serverlist"))) {
            out.writeObject(servers);
        }
        System.out.println("Wrote " + servers.size() + " servers to src/main/res/raw/serverlist");
    }
}
